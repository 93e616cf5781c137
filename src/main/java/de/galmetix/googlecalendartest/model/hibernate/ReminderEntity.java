/*
 * Holds the text key of a reminder row and the event it belongs to, accessed through the getters
 * as in the other entities.
 */
package de.galmetix.googlecalendartest.model.hibernate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * JPA entity for one row of table REMINDER, mapped only as far as EventEntity.getReminderList needs.
 */
@Entity
@Table(name = "REMINDER", schema = "", catalog = "")
public class ReminderEntity {
    /**
     * No generation strategy is declared, so the key must be set before saving.
     */
    private String pk;
    private EventEntity event;

    @Id
    @Column(name = "pk", nullable = true, insertable = true, updatable = true)
    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    /**
     * Many reminders may share one event; fkEvent holds that event's pk.
     */
    @ManyToOne
    @JoinColumn(name = "fkEvent", referencedColumnName = "pk")
    public EventEntity getEvent() {
        return event;
    }

    public void setEvent(EventEntity event) {
        this.event = event;
    }
}
