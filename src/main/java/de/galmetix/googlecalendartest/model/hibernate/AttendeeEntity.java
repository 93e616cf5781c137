/*
 * Maps one attendee row onto a bean. Because @Id sits on a getter, the JPA provider reads and
 * writes every column through the getter and setter pairs, not through the fields. Each row names
 * its event through the fkEvent foreign key.
 */
package de.galmetix.googlecalendartest.model.hibernate;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * JPA entity for one row of table ATTENDEE: a guest of an event.
 */
@Entity
@Table(name = "ATTENDEE", schema = "", catalog = "")
public class AttendeeEntity {
    private String pk;
    private String email;
    private String relation;
    private EventEntity event;

    @Id
    @Column(name = "pk", nullable = true, insertable = true, updatable = true)
    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    @Basic
    @Column(name = "email", nullable = true, insertable = true, updatable = true)
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Basic
    @Column(name = "relation", nullable = true, insertable = true, updatable = true)
    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    /**
     * fkEvent holds the pk of the EVENT row; many attendee rows may point to the same event, and
     * the join column may stay null.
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
