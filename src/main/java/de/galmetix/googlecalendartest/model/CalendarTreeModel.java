/*
 * Wraps a list of CalendarEntity objects in a Swing tree model whose root is a CalendarRootNode
 * built from that list.
 */
package de.galmetix.googlecalendartest.model;

import de.galmetix.googlecalendartest.model.hibernate.CalendarEntity;
import de.galmetix.googlecalendartest.model.tree.CalendarRootNode;

import java.util.List;

import javax.swing.tree.DefaultTreeModel;

public class CalendarTreeModel extends DefaultTreeModel{
    public CalendarTreeModel(List<CalendarEntity> calendars) {
        super(new CalendarRootNode(calendars));

    }
}
