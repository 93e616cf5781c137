/*
 * Maps one settings row, a free-form name and value, with JPA property access through the getters;
 * both stay plain text and nothing is parsed here.
 */
package de.galmetix.googlecalendartest.model.hibernate;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * JPA entity for one row of table DBPROPERTY, a name and value pair of the app's settings.
 */
@Entity
@Table(name = "DBPROPERTY", schema = "", catalog = "")
public class DbpropertyEntity {
    /**
     * Text key, though the tests store numbers in it and expect the next key to be computed
     * numerically.
     */
    private String pk;
    /**
     * Not unique in the mapping: several rows may share one name.
     */
    private String name;
    private String value;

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
    @Column(name = "value", nullable = true, insertable = true, updatable = true)
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
