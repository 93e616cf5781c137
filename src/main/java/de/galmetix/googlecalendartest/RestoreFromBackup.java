/*
 * Builds a modal Swing dialog for picking a backup file, browsing its calendars in a tree,
 * choosing one calendar and an ICS output file, and passing each button press on to listener sets
 * that outside code registers. The constructor first lays out every widget through $$$setupUI$$$,
 * then creates the seven listener sets and wires each button to its fire method. Controllers
 * therefore act only through the add/remove listener methods and the setters and getters for the
 * file names, tree model, calendar list and selected calendar. Closing the window, pressing Escape
 * and pressing Exit all go to onCancel, which ends the whole JVM rather than only hiding the
 * dialog.
 */
package de.galmetix.googlecalendartest;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import de.galmetix.googlecalendartest.model.CalendarTreeModel;
import de.galmetix.googlecalendartest.model.hibernate.CalendarEntity;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;

@SuppressWarnings({"FieldCanBeLocal", "RefusedBequest", "MagicNumber", "ImplicitNullInitialization", "NestedAssignment"})
public class RestoreFromBackup extends JDialog {

    // Root panel created by $$$setupUI$$$, installed as the content pane and used to bind the
    // Escape key, so it must exist before the constructor body touches it.
    private JPanel contentPane;
    private JButton buttonCancel;
    private JTextField textFieldBackupFilename;
    private JButton buttonChooseBackupFile;
    private JTree treeBackupContent;
    // Raw-typed combo filled by setBackupCalendarModel with CalendarEntity items, which is why
    // getSelectedBackupCalendar has to cast the selection.
    private JComboBox comboBoxBackupCalendar;

    private JTextField textFieldICS;
    private JButton chooseButtonICS;
    private JButton createICSFileButton;
    private JButton autoSearchButton;
    private JButton fixProblemButton;

    // One set per kind of user request; because they are HashSets, adding the same listener twice
    // registers it once, and listeners run in no defined order.
    private Set<ActionListener> listFixProblemListeners;
    private Set<ActionListener> listAutoSearchListeners;
    private Set<ActionListener> listChooseListeners;
    private Set<ActionListener> listChooseICSListeners;
    private Set<ActionListener> listBackupFileChangedListeners;
    private Set<ActionListener> listLoginListeners;
    private Set<ActionListener> listStartTransferListeners;

    public RestoreFromBackup() {

        // Must come first: it creates contentPane and every button that the following lines
        // dereference, so moving it later would throw NullPointerException.
        $$$setupUI$$$();

        listFixProblemListeners = new HashSet<ActionListener>();
        listAutoSearchListeners = new HashSet<ActionListener>();
        listChooseListeners = new HashSet<ActionListener>();
        listChooseICSListeners = new HashSet<ActionListener>();
        listBackupFileChangedListeners = new HashSet<ActionListener>();
        listLoginListeners = new HashSet<ActionListener>();
        listStartTransferListeners = new HashSet<ActionListener>();

        setContentPane(contentPane);
        // Modal, so setVisible(true) in main blocks until the dialog is hidden.
        setModal(true);
        // With Exit as the default button, pressing Enter in the dialog also triggers onCancel and
        // ends the program.
        getRootPane().setDefaultButton(buttonCancel);

        setTitle("CalenGoo Backup to ICS exporter");

        buttonCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                onCancel();
            }
        });

// call onCancel() when cross is clicked
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                onCancel();
            }
        });

// call onCancel() on ESCAPE
        contentPane.registerKeyboardAction(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                onCancel();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        // Choose, Auto search, Fix problem, Choose (ICS) and Create ICS file do no work here; each
        // passes its original event to the listeners registered for it.
        buttonChooseBackupFile.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent actionEvent) {
                fireChooseListeners(actionEvent);
            }
        });
        autoSearchButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent actionEvent) {
                fireAutoSearchListeners(actionEvent);
            }
        });
        fixProblemButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                fireFixProblemListeners(e);
            }
        });
        chooseButtonICS.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                fireChooseICSListeners(e);
            }
        });
        createICSFileButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                fireStartTransferListeners(e);
            }
        });
    }

    // Calls System.exit(0) instead of disposing the dialog, so the System.exit after setVisible in
    // main is reached only if the dialog is hidden some other way.
    private void onCancel() {
        System.exit(0);
    }

    public void addFixProblemListener(ActionListener al){
        listFixProblemListeners.add(al);
    }

    public void removeFixProblemListener(ActionListener al){
        listFixProblemListeners.remove(al);
    }

    // Hands the same event object to every registered listener; with none registered the press
    // does nothing, and a listener that adds or removes a fix-problem listener during this loop
    // makes the HashSet iterator throw ConcurrentModificationException.
    public void fireFixProblemListeners(ActionEvent ae){
        for(ActionListener al: listFixProblemListeners){
            al.actionPerformed(ae);
        }
    }

    public void addAutoSearchListener(ActionListener al){
        listAutoSearchListeners.add(al);
    }

    public void removeAutoSearchListener(ActionListener al){
        listAutoSearchListeners.remove(al);
    }

    // Same pattern as the fix-problem set, driven by the Auto search button.
    public void fireAutoSearchListeners(ActionEvent ae){
        for(ActionListener al: listAutoSearchListeners){
            al.actionPerformed(ae);
        }
    }

    public void addChooseListener(ActionListener al){
        listChooseListeners.add(al);
    }

    public void removeChooseListener(ActionListener al){
        listChooseListeners.remove(al);
    }

    // Driven by the Choose button next to the backup file field; the listeners are expected to
    // update the field through setBackupFilename.
    public void fireChooseListeners(ActionEvent ae){
        for(ActionListener al: listChooseListeners){
            al.actionPerformed(ae);
        }
    }

    public void addChooseICSListener(ActionListener al){
        listChooseICSListeners.add(al);
    }

    public void removeChooseICSListener(ActionListener al){
        listChooseICSListeners.remove(al);
    }

    // Driven by the Choose button in the ICS row; the field is changed only if a listener calls
    // setICSFilename.
    public void fireChooseICSListeners(ActionEvent ae){
        for(ActionListener al: listChooseICSListeners){
            al.actionPerformed(ae);
        }
    }

    // Only replaces the text; it does not fire the backup-file-changed listeners, so a caller that
    // needs them must call fireBackupFileChangedListeners itself.
    public void setBackupFilename(String filename){
        textFieldBackupFilename.setText(filename);
    }

    // Returns the field text exactly as typed or set, with no check that the file exists.
    public String getBackupFilename(){
        return textFieldBackupFilename.getText();
    }

    // No widget in this dialog feeds this set; its listeners run only when a caller invokes
    // fireBackupFileChangedListeners.
    public void addBackupFileChangedListener(ActionListener al){
        listBackupFileChangedListeners.add(al);
    }

    public void removeBackupFileChangedListener(ActionListener al){
        listBackupFileChangedListeners.remove(al);
    }

    public void fireBackupFileChangedListeners(ActionEvent ae){
        for(ActionListener al: listBackupFileChangedListeners){
            al.actionPerformed(ae);
        }
    }

    // Like the backup-file-changed set, nothing here triggers these; they run only through an
    // explicit fireLoginListeners call.
    public void addLoginListener(ActionListener al){
        listLoginListeners.add(al);
    }

    public void removeLoginListener(ActionListener al){
        listLoginListeners.remove(al);
    }

    public void fireLoginListeners(ActionEvent ae){
        for(ActionListener al: listLoginListeners){
            al.actionPerformed(ae);
        }
    }

    // These listeners receive presses of the Create ICS file button.
    public void addStartTransferListener(ActionListener al){
        listStartTransferListeners.add(al);
    }

    public void removeStartTransferListener(ActionListener al){
        listStartTransferListeners.remove(al);
    }

    public void fireStartTransferListeners(ActionEvent ae){
        for(ActionListener al: listStartTransferListeners){
            al.actionPerformed(ae);
        }
    }

    // Standalone launch: pack sizes the window from the preferred sizes, setVisible blocks because
    // the dialog is modal, and no listeners are registered, so every button but Exit does nothing.
    public static void main(String[] args) {
        RestoreFromBackup dialog = new RestoreFromBackup();
        dialog.pack();
        dialog.setVisible(true);
        System.exit(0);
    }

    // Replaces the tree content in one step; until this is called the tree has a null model and
    // shows nothing.
    public void setBackupTreeModel(CalendarTreeModel calendarTreeModel){
        treeBackupContent.setModel(calendarTreeModel);
    }

    // The list must not be null, since toArray is called on it; DefaultComboBoxModel selects the
    // first element of a non-empty array, so getSelectedBackupCalendar returns it before the user
    // picks anything, and pack then resizes the dialog for the new entries.
    public void setBackupCalendarModel(List<CalendarEntity> calendars){
        comboBoxBackupCalendar.setModel(new DefaultComboBoxModel(calendars.toArray()));
        pack();
    }

    public void setICSFilename(String icsfile) {
        textFieldICS.setText(icsfile);
    }

    // Raw text of the ICS field; no path checks happen here.
    public String getICSFilename(){
        return textFieldICS.getText();
    }

    // Returns null when the combo is empty, and throws ClassCastException if the model ever holds
    // something other than a CalendarEntity.
    public CalendarEntity getSelectedBackupCalendar(){
        return (CalendarEntity) comboBoxBackupCalendar.getSelectedItem();
    }

    /**
     * @noinspection ReuseOfLocalVariable
     */
    private void $$$setupUI$$$() {
        // Root grid has 4 rows by 1 column with a 10 px margin: row 0 is the backup-file row, row 1
        // the backup content, row 2 the calendar and ICS file rows and row 3 the button bar. Gaps
        // of -1 use the layout's default spacing.
        JPanel panel1 = new JPanel();
        contentPane = panel1;
        panel1.setLayout(new GridLayoutManager(4, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
        // Button bar: one row of four columns placed in root row 3.
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(1, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel1.add(panel2, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        // Spacer in column 0 wants to grow, pushing Fix problem (column 1) and Exit (column 3) to
        // the right edge; column 2 stays empty.
        final Spacer spacer1 = new Spacer();
        panel2.add(spacer1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
        final JPanel panel3 = new JPanel();
        panel3.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel2.add(panel3, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        buttonCancel = new JButton();
        buttonCancel.setText("Exit");
        panel3.add(buttonCancel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, 0, null, null, null));
        fixProblemButton = new JButton();
        fixProblemButton.setText("Fix problem");
        panel2.add(fixProblemButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, 0, null, null, null));
        // Backup-file row: a 1 by 6 grid whose 50 px bottom inset keeps space above the tree,
        // anchored north so it stays at the top when the window grows.
        final JPanel panel4 = new JPanel();
        panel4.setLayout(new GridLayoutManager(1, 6, new Insets(0, 0, 50, 0), -1, -1, false, false));
        panel1.add(panel4, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_NORTH, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JLabel label1 = new JLabel();
        label1.setText("Backup file:");
        panel4.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, 0, null, null, null));
        // Spans columns 1 to 5, so the field and its two buttons fill all the width right of the
        // label.
        final JPanel panel5 = new JPanel();
        panel5.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel4.add(panel5, new GridConstraints(0, 1, 1, 5, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        textFieldBackupFilename = new JTextField();
        // Preferred width 150 px with height left to the component (-1); WANT_GROW makes the
        // field, not the buttons, take extra width.
        panel5.add(textFieldBackupFilename, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 0, null, new Dimension(150, -1), null));
        buttonChooseBackupFile = new JButton();
        buttonChooseBackupFile.setText("Choose");
        panel5.add(buttonChooseBackupFile, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, 0, null, null, null));
        autoSearchButton = new JButton();
        autoSearchButton.setText("Auto search");
        panel5.add(autoSearchButton, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, 0, null, null, null));
        // Preferred height 250 px; WANT_GROW in both directions gives this row any extra space
        // when the dialog is resized.
        final JScrollPane scrollPane1 = new JScrollPane();
        panel1.add(scrollPane1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, null, new Dimension(-1, 250), null));
        treeBackupContent = new JTree();
        // Empty until a backup is opened, instead of JTree's sample content.
        treeBackupContent.setModel(null);
        scrollPane1.setViewportView(treeBackupContent);
        final JPanel panel6 = new JPanel();
        // Row 0 is the calendar to export, row 1 the ICS file: label, field, Choose and Create.
        panel6.setLayout(new GridLayoutManager(2, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel1.add(panel6, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JLabel label2 = new JLabel();
        label2.setText("Calendar:");
        panel6.add(label2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, 0, null, null, null));
        comboBoxBackupCalendar = new JComboBox();
        // Spans columns 1 to 3, so the combo lines up with the ICS field and both buttons of row
        // 1.
        panel6.add(comboBoxBackupCalendar, new GridConstraints(0, 1, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, 0, null, null, null));
        final JLabel label3 = new JLabel();
        label3.setText("ICS file:");
        panel6.add(label3, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, 0, null, null, null));
        textFieldICS = new JTextField();
        // Same sizing as the backup file field: 150 px preferred width, and it takes the row's
        // extra width.
        panel6.add(textFieldICS, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 0, null, new Dimension(150, -1), null));
        chooseButtonICS = new JButton();
        chooseButtonICS.setText("Choose");
        panel6.add(chooseButtonICS, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, 0, null, null, null));
        createICSFileButton = new JButton();
        createICSFileButton.setText("Create ICS file");
        panel6.add(createICSFileButton, new GridConstraints(1, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, 0, null, null, null));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        // Returns the same panel that the constructor installs as the content pane.
        return contentPane;
    }
}
