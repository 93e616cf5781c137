/*
 * Root of a Swing tree model over a list of calendar entities. The constructor wraps each
 * CalendarEntity in a CalendarTreeNode whose parent is this root, keeping the list order.
 */
package de.galmetix.googlecalendartest.model.tree;

import de.galmetix.googlecalendartest.model.hibernate.CalendarEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.TreeNode;

public class CalendarRootNode implements TreeNode {
    private List<CalendarTreeNode> calendars = new ArrayList<>();

    public CalendarRootNode(List<CalendarEntity> calendars) {
        for (CalendarEntity ce : calendars) {
            this.calendars.add(new CalendarTreeNode(this, ce));
        }
    }

    @Override
    public TreeNode getChildAt(int i) {
        return calendars.get(i);
    }

    @Override
    public int getChildCount() {
        return calendars.size();
    }

    @Override
    public TreeNode getParent() {
        // Null marks this node as the top of the tree.
        return null;
    }

    @Override
    public int getIndex(TreeNode treeNode) {
        // Returns -1 when the node is not one of these calendar children, as List.indexOf does.
        return calendars.indexOf(treeNode);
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
        return Collections.enumeration(calendars);
    }

    /**
     * Label that a JTree's default renderer shows for the root.
     */
    public String toString() {
        return "Backup file";
    }

}
