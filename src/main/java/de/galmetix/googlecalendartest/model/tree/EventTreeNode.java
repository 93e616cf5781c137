/*
 * Tree node for a single event that can never hold children. Every child query answers empty,
 * zero, null or -1, and only getParent and toString carry data; toString reads the title straight
 * from the event.
 */
package de.galmetix.googlecalendartest.model.tree;

import de.galmetix.googlecalendartest.model.hibernate.EventEntity;

import java.util.Collections;
import java.util.Enumeration;

import javax.swing.tree.TreeNode;

/**
 * Leaf of the Swing tree: one event of a calendar, shown by its title.
 */
public class EventTreeNode implements TreeNode {
    private CalendarTreeNode parent;
    private EventEntity event;

    public EventTreeNode(CalendarTreeNode parent, EventEntity event) {
        this.parent = parent;
        this.event = event;
    }

    @Override
    public TreeNode getChildAt(int i) {
        return null;
    }

    @Override
    public int getChildCount() {
        return 0;
    }

    @Override
    public TreeNode getParent() {
        return parent;
    }

    @Override
    public int getIndex(TreeNode treeNode) {
        // -1 signals that the given node is not a child, which holds for every argument.
        return -1;
    }

    @Override
    public boolean getAllowsChildren() {
        return false;
    }

    @Override
    public boolean isLeaf() {
        return true;
    }

    @Override
    public Enumeration children() {
        return Collections.emptyEnumeration();
    }

    public String toString() {
        return event.getTitle();
    }
}
