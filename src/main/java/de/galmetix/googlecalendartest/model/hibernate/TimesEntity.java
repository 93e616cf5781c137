/*
 * Maps one row of start, end and all-day values for an event, accessed through the getters.
 * Because the values stay text, every use of them as a number or a flag must parse them first.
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
 * JPA entity for one row of table TIMES: the start and end of an event in seconds since the
 * epoch, and its all-day flag, all held as text.
 */
@Entity
@Table(name = "TIMES", schema = "", catalog = "")
public class TimesEntity {
    private String pk;
    /**
     * The tests store 0 for timed rows and 1 for all-day rows.
     */
    private String allday;
    /**
     * In the tests end minus start is 3600 for a one-hour event and 86400 for a one-day all-day
     * event.
     */
    private String starttime;
    private String endtime;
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
    @Column(name = "allDay", nullable = true, insertable = true, updatable = true)
    public String getAllday() {
        return allday;
    }

    public void setAllday(String allday) {
        this.allday = allday;
    }

    @Basic
    @Column(name = "startTime", nullable = true, insertable = true, updatable = true)
    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    @Basic
    @Column(name = "endTime", nullable = true, insertable = true, updatable = true)
    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    /**
     * fkEvent points to the event, and the mapping lets several rows name the same event.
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
