/*
 * Maps one calendar row with property access, like the other entities, and exposes its events as
 * the inverse side of the calendar link held by EventEntity. toString gives the label that Swing
 * lists show for it.
 */
package de.galmetix.googlecalendartest.model.hibernate;

import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * JPA entity for one row of table CALENDAR, mapped on the getters like EventEntity.
 */
@Entity
@Table(name = "CALENDAR", schema = "", catalog = "")
public class CalendarEntity {
    private String pk;
    private String name;
    private String timezone;
    /**
     * Kept exactly as stored text; the tests put both a seconds count and an ISO timestamp here,
     * and null is allowed.
     */
    private String lastmodifiedchecked;
    private List<EventEntity> eventList;

    @Id
    @Column(name = "pk", nullable = true, insertable = true, updatable = true)
    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    @Basic
    @Column(name = "name", nullable = true, insertable = true, updatable = true)
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Basic
    @Column(name = "timezone", nullable = true, insertable = true, updatable = true)
    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    @Basic
    @Column(name = "lastModifiedChecked", nullable = true, insertable = true, updatable = true)
    public String getLastmodifiedchecked() {
        return lastmodifiedchecked;
    }

    public void setLastmodifiedchecked(String lastmodifiedchecked) {
        this.lastmodifiedchecked = lastmodifiedchecked;
    }

    /**
     * mappedBy makes this the non-owning side: the foreign key is written from each EventEntity's
     * calendar property, so adding to this list alone changes nothing in the table.
     */
    @OneToMany(mappedBy = "calendar")
    public List<EventEntity> getEventList() {
        return eventList;
    }

    public void setEventList(List<EventEntity> eventList) {
        this.eventList = eventList;
    }

    /**
     * The calendar combo box shows this text.
     */
    @Override
    public String toString() {
        // Returns null when the name column is null.
        return name;
    }
}
