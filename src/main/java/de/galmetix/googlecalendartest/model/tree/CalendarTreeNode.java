/*
 * Tree node for one calendar. It builds its EventTreeNode children from the entity's event list on
 * first use and labels itself with the calendar name plus, when present, the last-modified-checked
 * date shown in the calendar's time zone.
 */
package de.galmetix.googlecalendartest.model.tree;

import de.galmetix.googlecalendartest.model.hibernate.CalendarEntity;
import de.galmetix.googlecalendartest.model.hibernate.EventEntity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import javax.swing.tree.TreeNode;

import org.apache.commons.lang.StringUtils;

public class CalendarTreeNode implements TreeNode {
    private TreeNode parent;
    private CalendarEntity calendarEntity;
    private List<EventTreeNode> eventNodes;

    public CalendarTreeNode(TreeNode parent, CalendarEntity calendarEntity) {
        this.parent = parent;
        this.calendarEntity = calendarEntity;
    }

    /**
     * Builds one child node per event the first time any child accessor runs; synchronized so that
     * two threads cannot both build and replace the list. Later changes to the entity's event list
     * are not reflected here.
     */
    public synchronized List<EventTreeNode> getEventNodes() {
        if (eventNodes == null) {
            eventNodes = new ArrayList<>();
            for (EventEntity ee : calendarEntity.getEventList()) {
                eventNodes.add(new EventTreeNode(this, ee));
            }
        }
        return eventNodes;
    }

    @Override
    public TreeNode getChildAt(int i) {
        return getEventNodes().get(i);
    }

    @Override
    public int getChildCount() {
        // Reads the size from the entity rather than the cached nodes, which agrees with
        // getEventNodes only while the event list stays unchanged.
        return calendarEntity.getEventList().size();
    }

    @Override
    public TreeNode getParent() {
        return parent;
    }

    @Override
    public int getIndex(TreeNode treeNode) {
        return getEventNodes().indexOf(treeNode);
    }

    @Override
    public boolean getAllowsChildren() {
        return true;
    }

    @Override
    public boolean isLeaf() {
        return false;
    }

    @Override
    public Enumeration children() {
        return Collections.enumeration(getEventNodes());
    }

    public String toString() {
        String result = calendarEntity.getName();

        if (!StringUtils.isEmpty(calendarEntity.getLastmodifiedchecked())) {
            // TimeZone.getTimeZone falls back to GMT for an unknown ID.
            TimeZone tz = TimeZone.getTimeZone(calendarEntity.getTimezone());
            GregorianCalendar cal = new GregorianCalendar(tz);
            // Either an ISO timestamp in UTC or seconds since the epoch
            if (calendarEntity.getLastmodifiedchecked().indexOf("T") > 0) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                sdf.setTimeZone(TimeZone.getTimeZone("gmt"));
                try {
                    cal.setTimeInMillis(sdf.parse(calendarEntity.getLastmodifiedchecked()).getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                    // No date is shown rather than today's.
                    return result;
                }
            } else {
                // The value counts seconds, so "86400" becomes 86,400,000 ms; a non-numeric value
                // throws NumberFormatException out of toString.
                cal.setTimeInMillis(1000L * Long.parseLong(calendarEntity.getLastmodifiedchecked()));
            }
            // Short, locale-dependent date style, shown in the calendar's zone rather than the
            // system default.
            DateFormat sdf = DateFormat.getDateInstance(DateFormat.SHORT);
            sdf.setTimeZone(tz);
            String lastmodifydate = sdf.format(cal.getTime());
            result = result + " (last modified " + lastmodifydate + ")";
        }
        return result;
    }
}
