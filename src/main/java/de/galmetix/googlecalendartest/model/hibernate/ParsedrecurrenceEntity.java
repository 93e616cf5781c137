/*
 * JPA entity for one row of the PARSEDRECURRENCE table, with every scalar column kept as a String
 * and mapped through annotated getters. Each instance points to one EventEntity through the
 * fkEvent foreign key and exposes the ParsedrecurrenceexceptionEntity rows that refer back to it.
 * equals and hashCode use the same twenty-two scalar properties, pk included, and leave both
 * relationships out. Two copies with identical column values therefore compare equal, and
 * comparing never touches the event or the exception list.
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

@Table(name = "PARSEDRECURRENCE", schema = "", catalog = "")
@Entity
public class ParsedrecurrenceEntity {
    /**
     * Primary key, held as text like every other column, so this class does no numeric or date
     * conversion anywhere.
     */
    private String pk;
    /**
     * These values are kept as raw strings: this class neither parses nor checks them, and a null
     * is written as SQL NULL.
     */
    private String freq;
    private String interval;
    private String count;
    /**
     * Start, end and until are each stored as three columns: a has-time value, a time zone and a
     * date-time, all unparsed strings.
     */
    private String starthastime;
    private String starttz;
    private String startdatetime;
    private String endhastime;
    private String endtz;
    private String enddatetime;
    private String untilhastime;
    private String untiltz;
    private String untildatetime;
    /**
     * One column per weekday; whatever text is set for each day is stored unchanged.
     */
    private String recmonday;
    private String rectuesday;
    private String recwednesday;
    private String recthursday;
    private String recfriday;
    private String recsaturday;
    private String recsunday;
    private String monthweek;
    private String weekstart;
    /**
     * Owning side of the link to the event, written to the fkEvent column.
     */
    private EventEntity event;
    /**
     * Inverse side of the exception relationship; the exceptions' fkparsedrecurrence property owns
     * the foreign key, so adding to this list alone does not change the database.
     */
    private List<ParsedrecurrenceexceptionEntity> parsedrecurrenceexceptionList;

    @Column(name = "pk")
    @Id
    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    @Column(name = "freq")
    @Basic
    public String getFreq() {
        return freq;
    }

    public void setFreq(String freq) {
        this.freq = freq;
    }

    @Column(name = "interval")
    @Basic
    public String getInterval() {
        return interval;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    @Column(name = "count")
    @Basic
    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    @Column(name = "startHasTime")
    @Basic
    public String getStarthastime() {
        return starthastime;
    }

    public void setStarthastime(String starthastime) {
        this.starthastime = starthastime;
    }

    @Column(name = "startTz")
    @Basic
    public String getStarttz() {
        return starttz;
    }

    public void setStarttz(String starttz) {
        this.starttz = starttz;
    }

    @Column(name = "startDatetime")
    @Basic
    public String getStartdatetime() {
        return startdatetime;
    }

    public void setStartdatetime(String startdatetime) {
        this.startdatetime = startdatetime;
    }

    @Column(name = "endHasTime")
    @Basic
    public String getEndhastime() {
        return endhastime;
    }

    public void setEndhastime(String endhastime) {
        this.endhastime = endhastime;
    }

    @Column(name = "endTz")
    @Basic
    public String getEndtz() {
        return endtz;
    }

    public void setEndtz(String endtz) {
        this.endtz = endtz;
    }

    @Column(name = "endDatetime")
    @Basic
    public String getEnddatetime() {
        return enddatetime;
    }

    public void setEnddatetime(String enddatetime) {
        this.enddatetime = enddatetime;
    }

    @Column(name = "untilHasTime")
    @Basic
    public String getUntilhastime() {
        return untilhastime;
    }

    public void setUntilhastime(String untilhastime) {
        this.untilhastime = untilhastime;
    }

    @Column(name = "untilTz")
    @Basic
    public String getUntiltz() {
        return untiltz;
    }

    public void setUntiltz(String untiltz) {
        this.untiltz = untiltz;
    }

    @Column(name = "untilDatetime")
    @Basic
    public String getUntildatetime() {
        return untildatetime;
    }

    public void setUntildatetime(String untildatetime) {
        this.untildatetime = untildatetime;
    }

    @Column(name = "recMonday")
    @Basic
    public String getRecmonday() {
        return recmonday;
    }

    public void setRecmonday(String recmonday) {
        this.recmonday = recmonday;
    }

    @Column(name = "recTuesday")
    @Basic
    public String getRectuesday() {
        return rectuesday;
    }

    public void setRectuesday(String rectuesday) {
        this.rectuesday = rectuesday;
    }

    @Column(name = "recWednesday")
    @Basic
    public String getRecwednesday() {
        return recwednesday;
    }

    public void setRecwednesday(String recwednesday) {
        this.recwednesday = recwednesday;
    }

    @Column(name = "recThursday")
    @Basic
    public String getRecthursday() {
        return recthursday;
    }

    public void setRecthursday(String recthursday) {
        this.recthursday = recthursday;
    }

    @Column(name = "recFriday")
    @Basic
    public String getRecfriday() {
        return recfriday;
    }

    public void setRecfriday(String recfriday) {
        this.recfriday = recfriday;
    }

    @Column(name = "recSaturday")
    @Basic
    public String getRecsaturday() {
        return recsaturday;
    }

    public void setRecsaturday(String recsaturday) {
        this.recsaturday = recsaturday;
    }

    @Column(name = "recSunday")
    @Basic
    public String getRecsunday() {
        return recsunday;
    }

    public void setRecsunday(String recsunday) {
        this.recsunday = recsunday;
    }

    @Column(name = "monthWeek")
    @Basic
    public String getMonthweek() {
        return monthweek;
    }

    public void setMonthweek(String monthweek) {
        this.monthweek = monthweek;
    }

    @Column(name = "weekstart")
    @Basic
    public String getWeekstart() {
        return weekstart;
    }

    public void setWeekstart(String weekstart) {
        this.weekstart = weekstart;
    }

    /**
     * Compares every scalar property and returns false at the first one that differs. For example,
     * two instances with pk "a" and freq null on both sides, all else equal, are equal, while pk
     * "a" against "b" is not.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so only objects of exactly the same runtime class can
        // be equal, which keeps the relation symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        ParsedrecurrenceEntity that = (ParsedrecurrenceEntity) o;

        // A null field matches only a null field; otherwise String.equals decides.
        if (count != null ? !count.equals(that.count) : that.count != null) return false;
        if (enddatetime != null ? !enddatetime.equals(that.enddatetime) : that.enddatetime != null) return false;
        if (endhastime != null ? !endhastime.equals(that.endhastime) : that.endhastime != null) return false;
        if (endtz != null ? !endtz.equals(that.endtz) : that.endtz != null) return false;
        if (freq != null ? !freq.equals(that.freq) : that.freq != null) return false;
        if (interval != null ? !interval.equals(that.interval) : that.interval != null) return false;
        if (monthweek != null ? !monthweek.equals(that.monthweek) : that.monthweek != null) return false;
        if (pk != null ? !pk.equals(that.pk) : that.pk != null) return false;
        if (recfriday != null ? !recfriday.equals(that.recfriday) : that.recfriday != null) return false;
        if (recmonday != null ? !recmonday.equals(that.recmonday) : that.recmonday != null) return false;
        if (recsaturday != null ? !recsaturday.equals(that.recsaturday) : that.recsaturday != null) return false;
        if (recsunday != null ? !recsunday.equals(that.recsunday) : that.recsunday != null) return false;
        if (recthursday != null ? !recthursday.equals(that.recthursday) : that.recthursday != null) return false;
        if (rectuesday != null ? !rectuesday.equals(that.rectuesday) : that.rectuesday != null) return false;
        if (recwednesday != null ? !recwednesday.equals(that.recwednesday) : that.recwednesday != null) return false;
        if (startdatetime != null ? !startdatetime.equals(that.startdatetime) : that.startdatetime != null)
            return false;
        if (starthastime != null ? !starthastime.equals(that.starthastime) : that.starthastime != null) return false;
        if (starttz != null ? !starttz.equals(that.starttz) : that.starttz != null) return false;
        if (untildatetime != null ? !untildatetime.equals(that.untildatetime) : that.untildatetime != null)
            return false;
        if (untilhastime != null ? !untilhastime.equals(that.untilhastime) : that.untilhastime != null) return false;
        if (untiltz != null ? !untiltz.equals(that.untiltz) : that.untiltz != null) return false;
        if (weekstart != null ? !weekstart.equals(that.weekstart) : that.weekstart != null) return false;

        return true;
    }

    /**
     * Uses the same twenty-two properties as equals, so equal instances get equal hashes. All of
     * them are mutable, so an instance must not be changed while it is held in a HashSet or used
     * as a HashMap key.
     */
    @Override
    public int hashCode() {
        // Starts from pk, then folds in each further property as result * 31 + hash, with null
        // adding 0. An instance whose properties are all null hashes to 0, and int overflow simply
        // wraps.
        int result = pk != null ? pk.hashCode() : 0;
        result = 31 * result + (freq != null ? freq.hashCode() : 0);
        result = 31 * result + (interval != null ? interval.hashCode() : 0);
        result = 31 * result + (count != null ? count.hashCode() : 0);
        result = 31 * result + (starthastime != null ? starthastime.hashCode() : 0);
        result = 31 * result + (starttz != null ? starttz.hashCode() : 0);
        result = 31 * result + (startdatetime != null ? startdatetime.hashCode() : 0);
        result = 31 * result + (endhastime != null ? endhastime.hashCode() : 0);
        result = 31 * result + (endtz != null ? endtz.hashCode() : 0);
        result = 31 * result + (enddatetime != null ? enddatetime.hashCode() : 0);
        result = 31 * result + (untilhastime != null ? untilhastime.hashCode() : 0);
        result = 31 * result + (untiltz != null ? untiltz.hashCode() : 0);
        result = 31 * result + (untildatetime != null ? untildatetime.hashCode() : 0);
        result = 31 * result + (recmonday != null ? recmonday.hashCode() : 0);
        result = 31 * result + (rectuesday != null ? rectuesday.hashCode() : 0);
        result = 31 * result + (recwednesday != null ? recwednesday.hashCode() : 0);
        result = 31 * result + (recthursday != null ? recthursday.hashCode() : 0);
        result = 31 * result + (recfriday != null ? recfriday.hashCode() : 0);
        result = 31 * result + (recsaturday != null ? recsaturday.hashCode() : 0);
        result = 31 * result + (recsunday != null ? recsunday.hashCode() : 0);
        result = 31 * result + (monthweek != null ? monthweek.hashCode() : 0);
        result = 31 * result + (weekstart != null ? weekstart.hashCode() : 0);
        return result;
    }

    @ManyToOne
    @JoinColumn(name = "fkEvent", referencedColumnName = "pk")
    public EventEntity getEvent() {
        return event;
    }

    /**
     * Only this reference changes; nothing on the event side is updated here.
     */
    public void setEvent(EventEntity event) {
        this.event = event;
    }

    @OneToMany(mappedBy = "fkparsedrecurrence")
    public List<ParsedrecurrenceexceptionEntity> getParsedrecurrenceexceptionList() {
        return parsedrecurrenceexceptionList;
    }

    /**
     * The given list is stored as is, not copied.
     */
    public void setParsedrecurrenceexceptionList(List<ParsedrecurrenceexceptionEntity> parsedrecurrenceexceptionList) {
        this.parsedrecurrenceexceptionList = parsedrecurrenceexceptionList;
    }
}
