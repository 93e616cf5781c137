/*
 * Checks the backup window's tree and its ICS export against one fixed backup written before each
 * test. writeBackup seeds three calendars and, in Work, one event for each export case. The tests
 * open the backup through FixIOS8BugControllerTest.open, read the tree and the combo box by field
 * name, then export through the real button and read the written file back as UTF-8. Each rule is
 * asserted on the raw ICS text with its CRLF line ends.
 */
package de.galmetix.googlecalendartest;

import static de.galmetix.googlecalendartest.TestBackup.NAME;
import static de.galmetix.googlecalendartest.TestBackup.clickLater;
import static de.galmetix.googlecalendartest.TestBackup.closeMessage;
import static de.galmetix.googlecalendartest.TestBackup.field;
import static de.galmetix.googlecalendartest.TestBackup.insert;
import static de.galmetix.googlecalendartest.TestBackup.query;
import static de.galmetix.googlecalendartest.TestBackup.waitFor;
import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ICSFileExportTest {

    private static final String EVENT = "pk, fkCalendar, title, deleted, fkOrigEvent, origStartTime, recurrence, comment, location";
    private static final String TIMES = "pk, fkEvent, allDay, startTime, endTime";
    /**
     * Expected escaped line: the source text holds a real line break, while the ICS holds
     * backslash n; 12 + 7 + 2 + 80 + 1 = 102 characters, so it must be folded after 75.
     */
    private static final String DESCRIPTION = "DESCRIPTION:Agenda:\\n" + "x".repeat(80) + ".";

    @TempDir
    File dir;

    private File db;

    /** Work holds one event of each kind; Home has no events. */
    @BeforeEach
    void writeBackup() throws Exception {
        db = TestBackup.create(new File(dir, NAME + ".mddata"));
        // lastModifiedChecked comes as a seconds count, an ISO timestamp and null, one per
        // calendar.
        insert(db, "CALENDAR", "pk, name, timezone, lastModifiedChecked", 1, "Work", "Europe/Berlin", "86400");
        insert(db, "CALENDAR", "pk, name, timezone, lastModifiedChecked", 2, "Home", "Europe/Berlin", "2014-09-20T10:00:00.000Z");
        insert(db, "CALENDAR", "pk, name, timezone, lastModifiedChecked", 3, "Empty", "UTC", null);
        // Events 10 to 16 are all in calendar 1: a timed event with two guests, an all-day event,
        // a weekly series, a deleted and a moved occurrence of 12, one event without times and one
        // deleted event with times.
        insert(db, "EVENT", EVENT, 10, 1, "Timed", "0", null, null, null, "Agenda:\n" + "x".repeat(80) + ".", "Room\n2");
        insert(db, "TIMES", TIMES, 1, 10, "0", 1410000000, 1410003600);
        insert(db, "ATTENDEE", "pk, fkEvent, email, relation", 1, 10, "guest@example.org", "0");
        insert(db, "ATTENDEE", "pk, fkEvent, email, relation", 2, 10, "owner@example.org", "1");
        insert(db, "EVENT", EVENT, 11, 1, "All day", "0", null, null, null, null, null);
        // End minus start is 86400, one whole day.
        insert(db, "TIMES", TIMES, 2, 11, "1", 1410040800, 1410127200);
        insert(db, "EVENT", EVENT, 12, 1, "Weekly", "0", null, null,
                "DTSTART;TZID=Europe/Berlin:20140901T100000\nRRULE:FREQ=WEEKLY\n"
                        + "BEGIN:VTIMEZONE\nTZID:Europe/Berlin\nEND:VTIMEZONE\n", null, null);
        insert(db, "PARSEDRECURRENCE", "pk, fkEvent, freq, startTz", 1, 12, "weekly", "Europe/Berlin");
        // Deleted, with fkOrigEvent 12 and the original start in seconds, so it must become an
        // EXDATE rather than an event.
        insert(db, "EVENT", EVENT, 13, 1, "Cancelled occurrence", "1", 12, 1410163200, null, null, null);
        // Not deleted and with its own times, so it is exported as an override of 12 with a
        // RECURRENCE-ID.
        insert(db, "EVENT", EVENT, 14, 1, "Moved", "0", 12, 1410768000, null, null, null);
        insert(db, "TIMES", TIMES, 3, 14, "0", 1410771600, 1410775200);
        insert(db, "EVENT", EVENT, 15, 1, "No times", "0", null, null, null, null, null);
        insert(db, "EVENT", EVENT, 16, 1, "Gone", "1", null, null, null, null, null);
        insert(db, "TIMES", TIMES, 4, 16, "0", 1410000000, 1410003600);
    }

    @AfterEach
    void closeWindows() throws Exception {
        TestBackup.disposeAll();
    }

    @Test
    void openingABackupShowsItsCalendarsAndEvents() throws Exception {
        RestoreFromBackup window = FixIOS8BugControllerTest.open(db);

        TreeModel tree = ((JTree) field(window, "treeBackupContent")).getModel();
        Object root = tree.getRoot();
        assertEquals("Backup file", root.toString());
        // 86400 seconds become 86400000 ms and the ISO stamp becomes 1411207200000 ms; Empty has
        // no value and so gets no suffix.
        assertEquals(List.of("Work (last modified " + date(86400000L) + ")",
                        "Home (last modified " + date(1411207200000L) + ")", "Empty"),
                children(tree, root));
        // The tree lists all seven events, deleted and timeless ones included, while the export
        // keeps only four.
        assertEquals(List.of("Timed", "All day", "Weekly", "Cancelled occurrence", "Moved", "No times", "Gone"),
                children(tree, tree.getChild(root, 0)));
        JComboBox<?> calendars = field(window, "comboBoxBackupCalendar");
        assertEquals(3, calendars.getItemCount());
        // Item 1 is Home, so the combo keeps the calendars' order.
        assertEquals("Home", String.valueOf(calendars.getItemAt(1)));
    }

    @Test
    void chooseICSPutsTheChosenPathInTheField() throws Exception {
        RestoreFromBackup window = TestBackup.startProgram();
        File ics = new File(dir, "work.ics");

        clickLater(field(window, "chooseButtonICS"));
        JFileChooser chooser = waitFor(() -> TestBackup.inDialog(JFileChooser.class));
        // Must be a save dialog, since the target file need not exist yet.
        assertEquals(JFileChooser.SAVE_DIALOG, chooser.getDialogType());
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(ics);
            chooser.approveSelection();
        });

        waitFor(() -> ics.getAbsolutePath().equals(window.getICSFilename()));
    }

    @Test
    void createICSFileExportsTheSelectedCalendarAndFixStillWorks() throws Exception {
        RestoreFromBackup window = FixIOS8BugControllerTest.open(db);
        String ics = export(window, new File(dir, "work.ics"));

        // The header carries the calendar's name and zone before the first event, and the file
        // ends without a final CRLF.
        assertTrue(ics.startsWith("BEGIN:VCALENDAR\r\nVERSION:2.0\r\nCALSCALE:GREGORIAN\r\nMETHOD:PUBLISH\r\n"
                + "X-WR-CALNAME:Work\r\nX-WR-TIMEZONE:Europe/Berlin\r\nBEGIN:VEVENT\r\n"), ics);
        assertTrue(ics.endsWith("TRANSP:OPAQUE\r\nEND:VEVENT\r\nEND:VCALENDAR"), ics);
        // Cancelled occurrence, No times and Gone are left out.
        assertEquals(List.of("Timed", "All day", "Weekly", "Moved"), summaries(ics));
        // Folded lines are joined again before matching, and the attendee with relation 1 must not
        // appear at all.
        assertTrue(ics.replace("\r\n ", "").contains("\r\nATTENDEE;CUTYPE=INDIVIDUAL;ROLE=REQ-PARTICIPANT;PARTSTAT=NEEDS-ACTION;"
                + "CN=guest@example.org;X-NUM-GUESTS=0:mailto:guest@example.org\r\n"), ics);
        assertFalse(ics.contains("owner@example.org"), ics);

        // Fix runs after the export on the same opened backup and still writes its row.
        FixIOS8BugControllerTest.fix(window);
        assertEquals(List.of("1"), query(db, "SELECT value FROM DBPROPERTY WHERE name = ?", "monthvertical"));
    }

    @Test
    void exportRules() throws Exception {
        String ics = export(FixIOS8BugControllerTest.open(db), new File(dir, "work.ics"));

        // assertAll reports every broken rule at once. Timed rows become UTC stamps one hour
        // apart, and all-day rows become DATE values with the next day as the end. The recurrence
        // text is copied without its VTIMEZONE block and followed by an EXDATE for the cancelled
        // occurrence, while the moved one keeps its own times and takes a RECURRENCE-ID from its
        // original start. Weekly and Moved share UID 12@import, counted by splitting with limit -1
        // so that pieces minus one equals hits. The description folds after 75 characters with
        // CRLF and a space, while the short location stays on one line.
        assertAll(
                () -> assertTrue(ics.contains("DTSTART:20140906T104000Z\r\nDTEND:20140906T114000Z\r\n"), "timed in UTC"),
                () -> assertTrue(ics.contains("DTSTART;VALUE=DATE:20140907\r\nDTEND;VALUE=DATE:20140908\r\n"), "all day"),
                () -> assertTrue(ics.contains("BEGIN:VEVENT\r\nDTSTART;TZID=Europe/Berlin:20140901T100000\r\nRRULE:FREQ=WEEKLY\r\n"
                        + "EXDATE;TZID=Europe/Berlin:20140908T100000\r\nDTSTAMP:"), "recurrence without VTIMEZONE, then EXDATE"),
                () -> assertTrue(ics.contains("DTSTART;TZID=Europe/Berlin:20140915T110000\r\nDTEND;TZID=Europe/Berlin:20140915T120000\r\n"
                        + "RECURRENCE-ID;TZID=Europe/Berlin:20140915T100000\r\n"), "exception"),
                () -> assertEquals(2, ics.split("UID:12@import\r\n", -1).length - 1, "exception takes its original's UID"),
                () -> assertTrue(ics.contains(DESCRIPTION.substring(0, 75) + "\r\n " + DESCRIPTION.substring(75) + "\r\n"),
                        "folded, line break escaped"),
                () -> assertTrue(ics.contains("LOCATION:Room\\n2\r\n"), "unfolded, line break escaped"));
    }

    @Test
    void createICSFileToAPathThatCannotBeWrittenSaysSo() throws Exception {
        RestoreFromBackup window = FixIOS8BugControllerTest.open(db);
        // The parent folder does not exist, so writing must fail.
        window.setICSFilename(new File(dir, "missing/work.ics").getPath());

        clickLater(field(window, "createICSFileButton"));

        assertTrue(closeMessage().startsWith("ICS file could not be written: "));
        // The export must not create missing folders.
        assertFalse(new File(dir, "missing").exists());
    }

    /**
     * Runs the export through the button, dismisses the success message and returns the file read
     * as UTF-8.
     */
    private static String export(RestoreFromBackup window, File file) throws Exception {
        window.setICSFilename(file.getPath());
        clickLater(field(window, "createICSFileButton"));
        assertEquals("ICS file successfully written.", closeMessage());
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static List<String> summaries(String ics) {
        List<String> titles = new ArrayList<>();
        // Splitting on CRLF is enough because these titles are too short ever to be folded.
        for (String line : ics.split("\r\n")) {
            if (line.startsWith("SUMMARY:")) {
                titles.add(line.substring("SUMMARY:".length()));
            }
        }
        return titles;
    }

    private static List<String> children(TreeModel tree, Object node) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tree.getChildCount(node); i++) {
            names.add(tree.getChild(node, i).toString());
        }
        return names;
    }

    /**
     * Expected labels use the short default-locale date style in Europe/Berlin, so they match only
     * if the window formats dates the same way.
     */
    private static String date(long millis) {
        DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT);
        format.setTimeZone(TimeZone.getTimeZone("Europe/Berlin"));
        return format.format(new Date(millis));
    }
}
