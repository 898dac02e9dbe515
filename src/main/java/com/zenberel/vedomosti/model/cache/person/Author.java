package com.zenberel.vedomosti.model.cache.person;

import com.zenberel.vedomosti.model.cache.document.Image;

import java.io.Serializable;

/**
 * The author of a document: name, appointment and portrait.
 */
public class Author implements Serializable {

    private Long authorId;
    private String firstName;
    private String lastName;
    private String appointment;
    private Image portrait;

    public Long getAuthorId() {
        return authorId;
    }

    public void setAuthorId(Long authorId) {
        this.authorId = authorId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getAppointment() {
        return appointment;
    }

    public void setAppointment(String appointment) {
        this.appointment = appointment;
    }

    /**
     * An author without an id cannot be stored.
     */
    public boolean isCorrupted() {
        return authorId == null;
    }

    public Image getPortrait() {
        return portrait;
    }

    public void setPortrait(Image portrait) {
        this.portrait = portrait;
    }
}
