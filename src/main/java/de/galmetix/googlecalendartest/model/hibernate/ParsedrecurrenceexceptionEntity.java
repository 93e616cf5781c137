/*
 * Holds the text key of a recurrence-exception row and the parsed recurrence it belongs to, both
 * read and written through the getters.
 */
package de.galmetix.googlecalendartest.model.hibernate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * JPA entity for one row of table PARSEDRECURRENCEEXCEPTION, mapped only as far as
 * ParsedrecurrenceEntity.getParsedrecurrenceexceptionList needs.
 */
@Entity
@Table(name = "PARSEDRECURRENCEEXCEPTION", schema = "", catalog = "")
public class ParsedrecurrenceexceptionEntity {
    private String pk;
    /**
     * Despite the fk prefix this holds the related entity, not the raw key value.
     */
    private ParsedrecurrenceEntity fkparsedrecurrence;

    @Id
    @Column(name = "pk", nullable = true, insertable = true, updatable = true)
    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    /**
     * The fkParsedRecurrence column holds the pk of the PARSEDRECURRENCE row, and the provider
     * resolves it to the entity.
     */
    @ManyToOne
    @JoinColumn(name = "fkParsedRecurrence", referencedColumnName = "pk")
    public ParsedrecurrenceEntity getFkparsedrecurrence() {
        return fkparsedrecurrence;
    }

    public void setFkparsedrecurrence(ParsedrecurrenceEntity fkparsedrecurrence) {
        this.fkparsedrecurrence = fkparsedrecurrence;
    }
}
