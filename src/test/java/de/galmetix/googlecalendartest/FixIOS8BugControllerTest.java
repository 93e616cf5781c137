/*
 * End-to-end Swing tests for the backup window. Each test creates a backup database with
 * TestBackup, drives the real window through its buttons on the event thread and then checks the
 * rows in the file. Choose and Auto search must leave the window pointing at the expected file,
 * which assertOpened proves by running Fix and reading the setting back. Fix is checked for
 * updating every monthvertical row, for inserting one under the next numeric key and for leaving
 * the file alone when a key is not a number. Exits are caught by a SecurityManager that records
 * the status instead of ending the JVM.
 */
package de.galmetix.googlecalendartest;

import static de.galmetix.googlecalendartest.TestBackup.NAME;
import static de.galmetix.googlecalendartest.TestBackup.button;
import static de.galmetix.googlecalendartest.TestBackup.clickLater;
import static de.galmetix.googlecalendartest.TestBackup.closeMessage;
import static de.galmetix.googlecalendartest.TestBackup.find;
import static de.galmetix.googlecalendartest.TestBackup.insert;
import static de.galmetix.googlecalendartest.TestBackup.query;
import static de.galmetix.googlecalendartest.TestBackup.startProgram;
import static de.galmetix.googlecalendartest.TestBackup.waitFor;
import static de.galmetix.googlecalendartest.TestBackup.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FixIOS8BugControllerTest {

    /**
     * A fresh folder for each test; it holds the backups and also serves as the fake home for Auto
     * search.
     */
    @TempDir
    File dir;

    @AfterEach
    void closeWindows() throws Exception {
        // Without this, window(...) in the next test could find a frame left over from this one.
        TestBackup.disposeAll();
    }

    @Test
    void mainOpensTheWindow() throws Exception {
        RestoreFromBackup window = startProgram();

        for (String text : new String[]{"Choose", "Auto search", "Fix problem", "Exit"}) {
            assertNotNull(button(window, text), text);
        }
        assertEquals("", window.getBackupFilename());
    }

    @Test
    void chooseShowsFoldersAndOnlyTheBackupFileAndOpensIt() throws Exception {
        File db = TestBackup.create(new File(dir, NAME + ".mddata"));
        RestoreFromBackup window = startProgram();

        clickLater(button(window, "Choose"));
        // Polled for, since the chooser appears only once the queued click has been handled.
        JFileChooser chooser = waitFor(() -> TestBackup.inDialog(JFileChooser.class));
        // The filter lets through folders and a file named exactly NAME plus .mddata; the bare
        // NAME and other .mddata files are refused.
        assertTrue(chooser.accept(db));
        assertTrue(chooser.accept(dir));
        assertFalse(chooser.accept(new File(dir, NAME)));
        assertFalse(chooser.accept(new File(dir, "other.mddata")));
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(db);
            chooser.approveSelection();
        });

        waitFor(() -> db.getAbsolutePath().equals(window.getBackupFilename()));
        assertOpened(window, db);
    }

    @Test
    void autoSearchListsBackupsNewestFirstAndOpensTheChosenOne() throws Exception {
        // Backups sit in two different folder trees below the fake home and the list must merge
        // them; the bare NAME counts here, unlike in the Choose filter, and the empty folder adds
        // nothing.
        File mac = new File(dir, "Library/Application Support/MobileSync/Backup");
        File oldest = TestBackup.create(new File(mac, "a/" + NAME));
        File middle = TestBackup.create(new File(mac, "b/" + NAME + ".mddata"));
        File newest = TestBackup.create(new File(dir, "AppData/Roaming/Apple Computer/MobileSync/Backup/c/" + NAME + ".mddata"));
        new File(mac, "empty").mkdirs();
        // The times are in milliseconds, 1e11 apart, so newest has 1_200_000_000_000 and the list
        // must run newest, middle, oldest.
        oldest.setLastModified(1_000_000_000_000L);
        middle.setLastModified(1_100_000_000_000L);
        newest.setLastModified(1_200_000_000_000L);

        ChooseBackupDialog dialog = autoSearch(dir);
        RestoreFromBackup window = window(RestoreFromBackup.class);
        assertEquals(List.of(newest, middle, oldest), items(find(dialog, JList.class)));
        SwingUtilities.invokeAndWait(() -> {
            // Index 1 is middle once the list is sorted newest first.
            find(dialog, JList.class).setSelectedIndex(1);
            button(dialog, "OK").doClick();
        });

        waitFor(() -> middle.getAbsolutePath().equals(window.getBackupFilename()));
        assertOpened(window, middle);
    }

    @Test
    void autoSearchWithoutBackupsListsNothingAndCancelOrEmptyOkChangeNothing() throws Exception {
        // Both closings run against an empty list: Cancel directly, and OK with no selection,
        // which onOK turns into a null file.
        for (String close : new String[]{"Cancel", "OK"}) {
            ChooseBackupDialog dialog = autoSearch(dir);
            assertEquals(List.of(), items(find(dialog, JList.class)));
            SwingUtilities.invokeAndWait(() -> button(dialog, close).doClick());
            assertNull(dialog.getSelectedFile());
            assertEquals("", window(RestoreFromBackup.class).getBackupFilename());
            // Closes this round's windows so that the next window(...) call finds the new ones.
            TestBackup.disposeAll();
        }
    }

    @Test
    void fixSetsEveryMonthverticalRowToOneAndLeavesTheRest() throws Exception {
        File db = TestBackup.create(new File(dir, NAME));
        // Two rows share the name with different values; both must end as 1, while the other row
        // keeps x.
        insert(db, "DBPROPERTY", "pk, name, value", 3, "monthvertical", "0");
        insert(db, "DBPROPERTY", "pk, name, value", 4, "monthvertical", "2");
        insert(db, "DBPROPERTY", "pk, name, value", 12, "other", "x");

        fix(open(db));

        assertEquals(List.of("3|monthvertical|1", "4|monthvertical|1", "12|other|x"),
                query(db, "SELECT pk, name, value FROM DBPROPERTY ORDER BY pk"));
    }

    @Test
    void fixInsertsOneRowAboveTheHighestPkAndRunTwiceKeepsOne() throws Exception {
        File db = TestBackup.create(new File(dir, NAME));
        // Keys are inserted out of order, 3, 12, 7: the highest numeric key is 12, so Fix adds 13,
        // whereas a text comparison would have picked 7.
        insert(db, "DBPROPERTY", "pk, name, value", 3, "a", "x");
        insert(db, "DBPROPERTY", "pk, name, value", 12, "b", "y");
        insert(db, "DBPROPERTY", "pk, name, value", 7, "c", "z");
        RestoreFromBackup window = open(db);

        fix(window);
        // The second run must update the row it inserted, so the count stays at 3 plus 1.
        fix(window);

        assertEquals(List.of("13|1"), query(db, "SELECT pk, value FROM DBPROPERTY WHERE name = ?", "monthvertical"));
        assertEquals(List.of("4"), query(db, "SELECT count(*) FROM DBPROPERTY"));
    }

    @Test
    void fixWithAPkThatIsNoNumberLeavesTheFileUnchanged() throws Exception {
        File db = TestBackup.create(new File(dir, NAME));
        insert(db, "DBPROPERTY", "pk, name, value", "abc", "monthvertical", "0");
        RestoreFromBackup window = open(db);

        // The exception thrown inside the click on the event thread arrives wrapped by
        // invokeAndWait.
        InvocationTargetException e = assertThrows(InvocationTargetException.class,
                () -> SwingUtilities.invokeAndWait(() -> button(window, "Fix problem").doClick()));

        assertInstanceOf(NumberFormatException.class, e.getCause());
        // The row keeps its 0, so the failed run left the file as it was.
        assertEquals(List.of("abc|monthvertical|0"), query(db, "SELECT pk, name, value FROM DBPROPERTY"));
    }

    @Test
    void exitEscapeAndClosingEndTheProgram() throws Exception {
        // Three ways to quit: the Exit button, the Escape action bound on the content pane, and a
        // window-closing event.
        List<Runnable> ways = List.of(
                () -> button(window(RestoreFromBackup.class), "Exit").doClick(),
                () -> ((JComponent) window(RestoreFromBackup.class).getContentPane())
                        .getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0)).actionPerformed(null),
                () -> {
                    Window w = window(RestoreFromBackup.class);
                    w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
                });
        for (Runnable way : ways) {
            startProgram();
            ExitTrap trap = ExitTrap.install();
            try {
                // The trapped exit throws a SecurityException inside the runnable, which
                // invokeAndWait reports as an InvocationTargetException.
                assertThrows(InvocationTargetException.class, () -> SwingUtilities.invokeAndWait(way));
            } finally {
                // Removed in finally, so a failed assertion cannot leave exits blocked for later
                // tests.
                System.setSecurityManager(null);
            }
            assertEquals(Integer.valueOf(0), trap.status);
            TestBackup.disposeAll();
        }
    }

    @Test
    void formMainShowsTheFormAlone() throws Exception {
        ExitTrap trap = ExitTrap.install();
        try {
            // main runs on its own thread because it does not return while the form is showing.
            Thread main = new Thread(() -> {
                try {
                    RestoreFromBackup.main(new String[0]);
                } catch (SecurityException e) {
                    // the trapped exit
                }
            });
            main.start();
            RestoreFromBackup form = waitFor(() -> window(RestoreFromBackup.class));
            assertNotNull(button(form, "Fix problem"));
            // A dispose before the modal show() has entered its loop does not end it, so repeat it.
            waitFor(() -> {
                form.dispose();
                // This is null until the exit has been trapped, so waitFor keeps disposing until
                // then.
                return trap.status;
            });
            main.join(5000);
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals(Integer.valueOf(0), trap.status);
    }

    /** Opens a backup the way Choose and Auto search do once they have a file. */
    static RestoreFromBackup open(File db) throws Exception {
        RestoreFromBackup window = startProgram();
        SwingUtilities.invokeAndWait(() -> {
            window.setBackupFilename(db.getPath());
            window.fireBackupFileChangedListeners(null);
        });
        return window;
    }

    /**
     * Fix ends with a message dialog; closeMessage dismisses it and hands back its text, of which
     * only the start is fixed.
     */
    static void fix(RestoreFromBackup window) throws Exception {
        clickLater(button(window, "Fix problem"));
        assertTrue(closeMessage().startsWith("Finished, the vertically scrollable month view is now used."));
    }

    /**
     * The only proof that the window opened this file is that Fix then writes monthvertical 1 into
     * it.
     */
    private static void assertOpened(RestoreFromBackup window, File db) throws Exception {
        fix(window);
        assertEquals(List.of("1"), query(db, "SELECT value FROM DBPROPERTY WHERE name = ?", "monthvertical"));
    }

    private static ChooseBackupDialog autoSearch(File home) throws Exception {
        // user.home is swapped for the test folder and restored in finally; the dialog is awaited
        // inside the try, so the search has read the property before it is reset.
        String userHome = System.getProperty("user.home");
        System.setProperty("user.home", home.getPath());
        try {
            clickLater(button(startProgram(), "Auto search"));
            return waitFor(() -> window(ChooseBackupDialog.class));
        } finally {
            System.setProperty("user.home", userHome);
        }
    }

    private static List<Object> items(JList<?> list) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < list.getModel().getSize(); i++) {
            items.add(list.getModel().getElementAt(i));
        }
        return items;
    }

    /** Turns System.exit into an exception and keeps its status; needs -Djava.security.manager=allow. */
    private static final class ExitTrap extends SecurityManager {
        /**
         * volatile because checkExit runs on the event thread or on the main thread while the test
         * thread reads the value.
         */
        volatile Integer status;

        static ExitTrap install() {
            ExitTrap trap = new ExitTrap();
            System.setSecurityManager(trap);
            return trap;
        }

        /**
         * Permits every other check, so only exits are intercepted.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            // Stored before throwing, so the test can read the status even though the exit never
            // happens.
            this.status = status;
            throw new SecurityException("exit " + status);
        }
    }
}
