/*
 * Builds SQLite backup files for tests and drives the program's Swing windows. The create method
 * makes the file with the empty tables listed in TABLES, insert adds one row, and query reads rows
 * back as text; each call opens and closes its own connection through connect. The startProgram
 * method runs the main entry and polls with waitFor until a RestoreFromBackup window shows. The
 * button, find and inDialog methods locate components by depth-first search, while clickLater and
 * closeMessage press buttons. The field method reads private state by reflection.
 */
package de.galmetix.googlecalendartest;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: writes a small SQLite backup with the tables and columns that the entities map,
 * and finds, reads and closes the program's windows.
 */
final class TestBackup {

    static final String NAME = "96b8e524b1bf445903ea522930c82b9cd4b165a6";

    /**
     * Each entry is the text after "CREATE TABLE", so it must hold a table name followed by its
     * column list.
     */
    private static final String[] TABLES = {
            "CALENDAR (pk INTEGER, name TEXT, timezone TEXT, lastModifiedChecked TEXT)",
            "EVENT (pk INTEGER, fkCalendar INTEGER, title TEXT, identifier TEXT, iCalUID TEXT, recurrence TEXT,"
                    + " needsUpload TEXT, deleted TEXT, editable TEXT, location TEXT, locationLoaded TEXT,"
                    + " fkOrigEvent INTEGER, origStartTime TEXT, tmpOldFkRe TEXT, comment TEXT, commentLoaded TEXT,"
                    + " attendeesLoaded TEXT, sendNotifications TEXT, canGuestsInviteOthers TEXT, canGuestsModify TEXT,"
                    + " canGuestsSeeGuests TEXT, uploadError TEXT, alternateLink TEXT, webcontentLink TEXT,"
                    + " webcontentWidth TEXT, webcontentHeight TEXT)",
            "TIMES (pk INTEGER, fkEvent INTEGER, allDay TEXT, startTime TEXT, endTime TEXT)",
            "ATTENDEE (pk INTEGER, fkEvent INTEGER, email TEXT, relation TEXT)",
            "REMINDER (pk INTEGER, fkEvent INTEGER)",
            "PARSEDRECURRENCE (pk INTEGER, fkEvent INTEGER, freq TEXT, interval TEXT, count TEXT, startHasTime TEXT,"
                    + " startTz TEXT, startDatetime TEXT, endHasTime TEXT, endTz TEXT, endDatetime TEXT, untilHasTime TEXT,"
                    + " untilTz TEXT, untilDatetime TEXT, recMonday TEXT, recTuesday TEXT, recWednesday TEXT,"
                    + " recThursday TEXT, recFriday TEXT, recSaturday TEXT, recSunday TEXT, monthWeek TEXT, weekstart TEXT)",
            "PARSEDRECURRENCEEXCEPTION (pk INTEGER, fkParsedRecurrence INTEGER)",
            "DBPROPERTY (pk INTEGER, name TEXT, value TEXT)"
    };

    private TestBackup() {
    }

    /** Creates the backup file, with its folders, holding the empty tables. */
    static File create(File file) throws SQLException {
        // getParentFile returns null for a bare file name, so the file must be given with a parent
        // folder.
        file.getParentFile().mkdirs();
        try (Connection c = connect(file); Statement s = c.createStatement()) {
            for (String table : TABLES) {
                // SQLite rejects a table that already exists, so the file must be new or hold none
                // of these tables.
                s.executeUpdate("CREATE TABLE " + table);
            }
        }
        return file;
    }

    static void insert(File file, String table, String columns, Object... values) throws SQLException {
        // Builds one placeholder per value, so three values give "?, ?, ?"; the columns text must
        // name exactly as many columns.
        String marks = String.join(", ", Collections.nCopies(values.length, "?"));
        try (Connection c = connect(file);
             PreparedStatement ps = c.prepareStatement("INSERT INTO " + table + " (" + columns + ") VALUES (" + marks + ")")) {
            for (int i = 0; i < values.length; i++) {
                // JDBC parameters are numbered from 1, hence the offset.
                ps.setObject(i + 1, values[i]);
            }
            ps.executeUpdate();
        }
    }

    /** Rows of a query, each row's columns joined by "|". */
    static List<String> query(File file, String sql, Object... values) throws SQLException {
        List<String> rows = new ArrayList<>();
        try (Connection c = connect(file); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                ps.setObject(i + 1, values[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    List<String> row = new ArrayList<>();
                    // getString returns null for SQL NULL, and String.join writes that as "null",
                    // so a row with columns 1 and NULL becomes "1|null".
                    for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                        row.add(rs.getString(i));
                    }
                    rows.add(String.join("|", row));
                }
            }
        }
        return rows;
    }

    private static Connection connect(File file) throws SQLException {
        return DriverManager.getConnection("jdbc:sqlite:" + file.getPath());
    }

    /** Starts the program as its main does and returns its window. */
    static RestoreFromBackup startProgram() throws Exception {
        FixIOS8BugController.main(new String[0]);
        // window returns null until the window is showing, and waitFor keeps polling until it is
        // not null.
        return waitFor(() -> window(RestoreFromBackup.class));
    }

    static <T extends Window> T window(Class<T> type) {
        for (Window w : Window.getWindows()) {
            // Disposed or hidden windows can still appear in getWindows, so only showing ones
            // count.
            if (type.isInstance(w) && w.isShowing()) {
                return type.cast(w);
            }
        }
        return null;
    }

    static void disposeAll() throws Exception {
        // Runs on the event thread and returns only after every window has been disposed.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the runtime class itself, not its superclasses; a missing
        // name throws NoSuchFieldException.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        // The cast is unchecked here, so a wrong T fails with ClassCastException where the caller
        // uses the result.
        return (T) f.get(owner);
    }

    static <T extends Component> T find(Container root, Class<T> type) {
        return find(root, type, c -> true);
    }

    static AbstractButton button(Container root, String text) {
        return find(root, AbstractButton.class, b -> text.equals(b.getText()));
    }

    /** The first component inside root, depth first, of the type and matching which; or null. */
    private static <T extends Component> T find(Container root, Class<T> type, Predicate<T> which) {
        for (Component c : root.getComponents()) {
            // A matching container is returned before its children are searched, so an outer match
            // wins over a nested one.
            if (type.isInstance(c) && which.test(type.cast(c))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, which);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks later on the event thread, for buttons that open a modal window. */
    static void clickLater(AbstractButton button) {
        // Queues the click instead of running it now, so the calling thread is not held while a
        // modal window is open and can go on to find and close it.
        SwingUtilities.invokeLater(button::doClick);
    }

    /** The first component of the type inside a showing dialog, or null. */
    static <T extends Component> T inDialog(Class<T> type) {
        for (Window w : Window.getWindows()) {
            // Only dialogs that are showing are searched; frames and hidden dialogs yield null.
            T found = w instanceof JDialog && w.isShowing() ? find((JDialog) w, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits for a message box, closes it with its button and returns its message. */
    static String closeMessage() throws Exception {
        JOptionPane pane = waitFor(() -> inDialog(JOptionPane.class));
        // The message is read before the click closes the pane; String.valueOf turns a non-string
        // or null message into text.
        String message = String.valueOf(pane.getMessage());
        // Presses the first button found depth first, which suits a pane that shows a single
        // button.
        SwingUtilities.invokeAndWait(() -> find(pane, AbstractButton.class).doClick());
        return message;
    }

    static <T> T waitFor(Supplier<T> what) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            T found = what.get();
            // Treating FALSE like null lets a supplier return a Boolean condition and wait until
            // it becomes true.
            if (found != null && !Boolean.FALSE.equals(found)) {
                return found;
            }
            // 200 tries at 50 ms each give about ten seconds before the AssertionError.
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
