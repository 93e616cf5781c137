/*
 * Modal picker that shows a list of files handed in by the caller and records the one the user
 * confirms. The constructor first builds the widgets in $$$setupUI$$$, then fills the list and
 * wires the buttons. OK copies the list selection into selectedFile and disposes, while Cancel and
 * the window close only dispose. The caller reads getSelectedFile after the modal show returns and
 * gets null unless OK was pressed with an entry selected.
 */
package de.galmetix.googlecalendartest;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Lists the backup files that the auto search found, in the order given, and lets the user pick
 * one. Modal, so setVisible(true) returns once the dialog is closed.
 */
public class ChooseBackupDialog extends JDialog {

    private JPanel contentPane;
    private JButton buttonOK;
    private JButton buttonCancel;
    private JList listBackupFiles;

    /**
     * Stays null until onOK runs and nothing here resets it, so it only means something once the
     * dialog has been closed.
     */
    private File selectedFile;

    public ChooseBackupDialog(List<File> files) {
        // Must come first: it creates contentPane, the list and both buttons, which every later
        // line dereferences.
        $$$setupUI$$$();
        setContentPane(contentPane);
        setModal(true);
        // Enter anywhere in the dialog then acts as OK.
        getRootPane().setDefaultButton(buttonOK);
        setTitle("Choose backup file");
        // Closing the window leaves selectedFile null, like Cancel.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        // Entries keep the caller's order and are shown by File.toString, that is the path; an
        // empty list leaves OK with nothing to return.
        listBackupFiles.setListData(files.toArray());

        buttonOK.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                onOK();
            }
        });
        buttonCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // Leaves selectedFile untouched, so it stays null.
                dispose();
            }
        });
    }

    // With nothing selected the list gives null, so OK then counts as Cancel.
    private void onOK() {
        // The cast holds because the list only ever receives the File objects passed to the
        // constructor.
        selectedFile = (File) listBackupFiles.getSelectedValue();
        dispose();
    }

    public File getSelectedFile() {
        return selectedFile;
    }

    /**
     * @noinspection ReuseOfLocalVariable
     */
    private void $$$setupUI$$$() {
        // Row 0 is the file list, row 1 the button bar.
        JPanel panel1 = new JPanel();
        contentPane = panel1;
        panel1.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
        final JScrollPane scrollPane1 = new JScrollPane();
        // The scroll pane may grow and asks for a preferred size of 500 by 150 pixels.
        panel1.add(scrollPane1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, null, new Dimension(500, 150), null));
        listBackupFiles = new JList();
        scrollPane1.setViewportView(listBackupFiles);
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel1.add(panel2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        final Spacer spacer1 = new Spacer();
        // The growing spacer in column 0 takes the spare width, which pushes OK and Cancel to the
        // right edge.
        panel2.add(spacer1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
        buttonOK = new JButton();
        buttonOK.setText("OK");
        panel2.add(buttonOK, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, 0, null, null, null));
        buttonCancel = new JButton();
        buttonCancel.setText("Cancel");
        panel2.add(buttonCancel, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, 0, null, null, null));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return contentPane;
    }
}
