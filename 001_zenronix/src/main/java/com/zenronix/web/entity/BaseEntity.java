/*
 * Mapped superclass with no table of its own, whose fixed serialVersionUID keeps serialized forms
 * compatible across recompiles.
 */
package com.zenronix.web.entity;

import java.io.Serializable;

import javax.persistence.MappedSuperclass;

@MappedSuperclass
public abstract class BaseEntity implements Serializable {

    private static final long serialVersionUID = 8528680755150696640L;
}
