/*
 * Maps one row of the EVENT table to a JPA entity, holding every column as a nullable String plus
 * links to its calendar and to its attendee, parsed recurrence, reminder and time rows. The
 * mapping annotations sit on the getters, so the persistence provider reads and writes state
 * through these accessors. equals and hashCode use the same 25 column properties and ignore every
 * relationship, which keeps the two consistent with each other and means neither reads the linked
 * collections.
 */
package de.galmetix.googlecalendartest.model.hibernate;

import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity
@Table(name = "EVENT", schema = "", catalog = "")
public class EventEntity {
    /**
     * Primary key as text; there is no generator annotation, so the application must assign it
     * before the entity is persisted.
     */
    private String pk;
    private String title;
    private String identifier;
    private String icaluid;
    private String recurrence;
    /**
     * Flag-like columns such as this one are kept as raw text; nothing here converts them to
     * booleans, so equals compares the exact stored characters.
     */
    private String needsupload;
    private String deleted;
    private String editable;
    private String location;
    private String locationloaded;
    /**
     * Holds only the stored key text; it is not mapped as a relationship, so no other EventEntity
     * is loaded through it.
     */
    private String fkorigevent;
    private String origstarttime;
    private String tmpoldfkre;
    private String comment;
    private String commentloaded;
    private String attendeesloaded;
    private String sendnotifications;
    private String canguestsinviteothers;
    private String canguestsmodify;
    private String canguestsseeguests;
    private String uploaderror;
    private String alternatelink;
    private String webcontentlink;
    /**
     * Width and height stay Strings, so no numeric parsing or range check happens on load.
     */
    private String webcontentwidth;
    private String webcontentheight;
    /**
     * The relationship lists are filled by the provider from the child rows; on a new instance
     * they stay null until a setter assigns them.
     */
    private List<AttendeeEntity> attendeeList;
    private CalendarEntity calendar;
    private List<ParsedrecurrenceEntity> parsedrecurrenceList;
    private List<ReminderEntity> reminderList;
    private List<TimesEntity> timesList;

    @Id
    @Column(name = "pk", nullable = true, insertable = true, updatable = true)
    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    @Basic
    @Column(name = "title", nullable = true, insertable = true, updatable = true)
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Basic
    @Column(name = "identifier", nullable = true, insertable = true, updatable = true)
    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    @Basic
    @Column(name = "iCalUID", nullable = true, insertable = true, updatable = true)
    public String getIcaluid() {
        return icaluid;
    }

    public void setIcaluid(String icaluid) {
        this.icaluid = icaluid;
    }

    @Basic
    @Column(name = "recurrence", nullable = true, insertable = true, updatable = true)
    public String getRecurrence() {
        return recurrence;
    }

    public void setRecurrence(String recurrence) {
        this.recurrence = recurrence;
    }

    @Basic
    @Column(name = "needsUpload", nullable = true, insertable = true, updatable = true)
    public String getNeedsupload() {
        return needsupload;
    }

    public void setNeedsupload(String needsupload) {
        this.needsupload = needsupload;
    }

    /**
     * An ordinary column: rows with any value here are still loaded and compared, and this class
     * does no filtering on it.
     */
    @Basic
    @Column(name = "deleted", nullable = true, insertable = true, updatable = true)
    public String getDeleted() {
        return deleted;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    @Basic
    @Column(name = "editable", nullable = true, insertable = true, updatable = true)
    public String getEditable() {
        return editable;
    }

    public void setEditable(String editable) {
        this.editable = editable;
    }

    @Basic
    @Column(name = "location", nullable = true, insertable = true, updatable = true)
    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    @Basic
    @Column(name = "locationLoaded", nullable = true, insertable = true, updatable = true)
    public String getLocationloaded() {
        return locationloaded;
    }

    public void setLocationloaded(String locationloaded) {
        this.locationloaded = locationloaded;
    }

    @Basic
    @Column(name = "fkOrigEvent", nullable = true, insertable = true, updatable = true)
    public String getFkorigevent() {
        return fkorigevent;
    }

    public void setFkorigevent(String fkorigevent) {
        this.fkorigevent = fkorigevent;
    }

    @Basic
    @Column(name = "origStartTime", nullable = true, insertable = true, updatable = true)
    public String getOrigstarttime() {
        return origstarttime;
    }

    public void setOrigstarttime(String origstarttime) {
        this.origstarttime = origstarttime;
    }

    @Basic
    @Column(name = "tmpOldFkRe", nullable = true, insertable = true, updatable = true)
    public String getTmpoldfkre() {
        return tmpoldfkre;
    }

    public void setTmpoldfkre(String tmpoldfkre) {
        this.tmpoldfkre = tmpoldfkre;
    }

    @Basic
    @Column(name = "comment", nullable = true, insertable = true, updatable = true)
    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    @Basic
    @Column(name = "commentLoaded", nullable = true, insertable = true, updatable = true)
    public String getCommentloaded() {
        return commentloaded;
    }

    public void setCommentloaded(String commentloaded) {
        this.commentloaded = commentloaded;
    }

    @Basic
    @Column(name = "attendeesLoaded", nullable = true, insertable = true, updatable = true)
    public String getAttendeesloaded() {
        return attendeesloaded;
    }

    public void setAttendeesloaded(String attendeesloaded) {
        this.attendeesloaded = attendeesloaded;
    }

    @Basic
    @Column(name = "sendNotifications", nullable = true, insertable = true, updatable = true)
    public String getSendnotifications() {
        return sendnotifications;
    }

    public void setSendnotifications(String sendnotifications) {
        this.sendnotifications = sendnotifications;
    }

    @Basic
    @Column(name = "canGuestsInviteOthers", nullable = true, insertable = true, updatable = true)
    public String getCanguestsinviteothers() {
        return canguestsinviteothers;
    }

    public void setCanguestsinviteothers(String canguestsinviteothers) {
        this.canguestsinviteothers = canguestsinviteothers;
    }

    @Basic
    @Column(name = "canGuestsModify", nullable = true, insertable = true, updatable = true)
    public String getCanguestsmodify() {
        return canguestsmodify;
    }

    public void setCanguestsmodify(String canguestsmodify) {
        this.canguestsmodify = canguestsmodify;
    }

    @Basic
    @Column(name = "canGuestsSeeGuests", nullable = true, insertable = true, updatable = true)
    public String getCanguestsseeguests() {
        return canguestsseeguests;
    }

    public void setCanguestsseeguests(String canguestsseeguests) {
        this.canguestsseeguests = canguestsseeguests;
    }

    @Basic
    @Column(name = "uploadError", nullable = true, insertable = true, updatable = true)
    public String getUploaderror() {
        return uploaderror;
    }

    public void setUploaderror(String uploaderror) {
        this.uploaderror = uploaderror;
    }

    @Basic
    @Column(name = "alternateLink", nullable = true, insertable = true, updatable = true)
    public String getAlternatelink() {
        return alternatelink;
    }

    public void setAlternatelink(String alternatelink) {
        this.alternatelink = alternatelink;
    }

    @Basic
    @Column(name = "webcontentLink", nullable = true, insertable = true, updatable = true)
    public String getWebcontentlink() {
        return webcontentlink;
    }

    public void setWebcontentlink(String webcontentlink) {
        this.webcontentlink = webcontentlink;
    }

    @Basic
    @Column(name = "webcontentWidth", nullable = true, insertable = true, updatable = true)
    public String getWebcontentwidth() {
        return webcontentwidth;
    }

    public void setWebcontentwidth(String webcontentwidth) {
        this.webcontentwidth = webcontentwidth;
    }

    @Basic
    @Column(name = "webcontentHeight", nullable = true, insertable = true, updatable = true)
    public String getWebcontentheight() {
        return webcontentheight;
    }

    public void setWebcontentheight(String webcontentheight) {
        this.webcontentheight = webcontentheight;
    }

    /**
     * Objects of different runtime classes, subclasses included, are never equal. Each column is
     * compared null-safely, so two nulls match but null against a value does not, and the first
     * mismatch returns false. Two fresh instances with every column null are therefore equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EventEntity that = (EventEntity) o;

        if (alternatelink != null ? !alternatelink.equals(that.alternatelink) : that.alternatelink != null)
            return false;
        if (attendeesloaded != null ? !attendeesloaded.equals(that.attendeesloaded) : that.attendeesloaded != null)
            return false;
        if (canguestsinviteothers != null ? !canguestsinviteothers.equals(that.canguestsinviteothers) : that.canguestsinviteothers != null)
            return false;
        if (canguestsmodify != null ? !canguestsmodify.equals(that.canguestsmodify) : that.canguestsmodify != null)
            return false;
        if (canguestsseeguests != null ? !canguestsseeguests.equals(that.canguestsseeguests) : that.canguestsseeguests != null)
            return false;
        if (comment != null ? !comment.equals(that.comment) : that.comment != null) return false;
        if (commentloaded != null ? !commentloaded.equals(that.commentloaded) : that.commentloaded != null)
            return false;
        if (deleted != null ? !deleted.equals(that.deleted) : that.deleted != null) return false;
        if (editable != null ? !editable.equals(that.editable) : that.editable != null) return false;
        if (fkorigevent != null ? !fkorigevent.equals(that.fkorigevent) : that.fkorigevent != null) return false;
        if (icaluid != null ? !icaluid.equals(that.icaluid) : that.icaluid != null) return false;
        if (identifier != null ? !identifier.equals(that.identifier) : that.identifier != null) return false;
        if (location != null ? !location.equals(that.location) : that.location != null) return false;
        if (locationloaded != null ? !locationloaded.equals(that.locationloaded) : that.locationloaded != null)
            return false;
        if (needsupload != null ? !needsupload.equals(that.needsupload) : that.needsupload != null) return false;
        if (origstarttime != null ? !origstarttime.equals(that.origstarttime) : that.origstarttime != null)
            return false;
        // The key is compared like any other column, so two instances with the same pk but a
        // different title are unequal.
        if (pk != null ? !pk.equals(that.pk) : that.pk != null) return false;
        if (recurrence != null ? !recurrence.equals(that.recurrence) : that.recurrence != null) return false;
        if (sendnotifications != null ? !sendnotifications.equals(that.sendnotifications) : that.sendnotifications != null)
            return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (tmpoldfkre != null ? !tmpoldfkre.equals(that.tmpoldfkre) : that.tmpoldfkre != null) return false;
        if (uploaderror != null ? !uploaderror.equals(that.uploaderror) : that.uploaderror != null) return false;
        if (webcontentheight != null ? !webcontentheight.equals(that.webcontentheight) : that.webcontentheight != null)
            return false;
        if (webcontentlink != null ? !webcontentlink.equals(that.webcontentlink) : that.webcontentlink != null)
            return false;
        if (webcontentwidth != null ? !webcontentwidth.equals(that.webcontentwidth) : that.webcontentwidth != null)
            return false;

        return true;
    }

    /**
     * Starts from pk's hash (0 when null), then for each later column multiplies by 31 and adds
     * that column's hash, with int overflow wrapping silently. For example, only webcontentheight
     * set to "a" gives 97, only webcontentwidth set to "a" gives 97 × 31 = 3007, and all nulls
     * give 0. Because the setters change these fields, an entity must not be modified while it
     * sits in a HashSet or is used as a HashMap key.
     */
    @Override
    public int hashCode() {
        int result = pk != null ? pk.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (identifier != null ? identifier.hashCode() : 0);
        result = 31 * result + (icaluid != null ? icaluid.hashCode() : 0);
        result = 31 * result + (recurrence != null ? recurrence.hashCode() : 0);
        result = 31 * result + (needsupload != null ? needsupload.hashCode() : 0);
        result = 31 * result + (deleted != null ? deleted.hashCode() : 0);
        result = 31 * result + (editable != null ? editable.hashCode() : 0);
        result = 31 * result + (location != null ? location.hashCode() : 0);
        result = 31 * result + (locationloaded != null ? locationloaded.hashCode() : 0);
        result = 31 * result + (fkorigevent != null ? fkorigevent.hashCode() : 0);
        result = 31 * result + (origstarttime != null ? origstarttime.hashCode() : 0);
        result = 31 * result + (tmpoldfkre != null ? tmpoldfkre.hashCode() : 0);
        result = 31 * result + (comment != null ? comment.hashCode() : 0);
        result = 31 * result + (commentloaded != null ? commentloaded.hashCode() : 0);
        result = 31 * result + (attendeesloaded != null ? attendeesloaded.hashCode() : 0);
        result = 31 * result + (sendnotifications != null ? sendnotifications.hashCode() : 0);
        result = 31 * result + (canguestsinviteothers != null ? canguestsinviteothers.hashCode() : 0);
        result = 31 * result + (canguestsmodify != null ? canguestsmodify.hashCode() : 0);
        result = 31 * result + (canguestsseeguests != null ? canguestsseeguests.hashCode() : 0);
        result = 31 * result + (uploaderror != null ? uploaderror.hashCode() : 0);
        result = 31 * result + (alternatelink != null ? alternatelink.hashCode() : 0);
        result = 31 * result + (webcontentlink != null ? webcontentlink.hashCode() : 0);
        result = 31 * result + (webcontentwidth != null ? webcontentwidth.hashCode() : 0);
        result = 31 * result + (webcontentheight != null ? webcontentheight.hashCode() : 0);
        return result;
    }

    /**
     * Inverse side: AttendeeEntity's event property owns the link, so adding to this list alone
     * writes nothing; the attendee's event must be set too. JPA loads one-to-many collections
     * lazily by default.
     */
    @OneToMany(mappedBy = "event")
    public List<AttendeeEntity> getAttendeeList() {
        return attendeeList;
    }

    /**
     * Only replaces the reference held by this entity; no attendee's event property is changed.
     */
    public void setAttendeeList(List<AttendeeEntity> attendeeList) {
        this.attendeeList = attendeeList;
    }

    /**
     * Owning side, stored in the fkCalendar column and matched against the calendar's pk; JPA
     * fetches many-to-one links eagerly by default, so loading an event also loads its calendar.
     */
    @ManyToOne
    @JoinColumn(name = "fkCalendar", referencedColumnName = "pk")
    public CalendarEntity getCalendar() {
        return calendar;
    }

    public void setCalendar(CalendarEntity calendar) {
        this.calendar = calendar;
    }

    /**
     * Inverse side owned by ParsedrecurrenceEntity's event property; changing only this list does
     * not change the stored rows.
     */
    @OneToMany(mappedBy = "event")
    public List<ParsedrecurrenceEntity> getParsedrecurrenceList() {
        return parsedrecurrenceList;
    }

    public void setParsedrecurrenceList(List<ParsedrecurrenceEntity> parsedrecurrenceList) {
        this.parsedrecurrenceList = parsedrecurrenceList;
    }

    /**
     * Inverse side owned by ReminderEntity's event property, with the same rule: set the
     * reminder's event for the link to persist.
     */
    @OneToMany(mappedBy = "event")
    public List<ReminderEntity> getReminderList() {
        return reminderList;
    }

    public void setReminderList(List<ReminderEntity> reminderList) {
        this.reminderList = reminderList;
    }

    /**
     * Inverse side owned by TimesEntity's event property; it is not part of equals or hashCode, so
     * differing time rows do not affect equality.
     */
    @OneToMany(mappedBy = "event")
    public List<TimesEntity> getTimesList() {
        return timesList;
    }

    public void setTimesList(List<TimesEntity> timesList) {
        this.timesList = timesList;
    }
}
