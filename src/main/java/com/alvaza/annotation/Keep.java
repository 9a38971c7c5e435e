package com.alvaza.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks SDK classes and members that must keep their names (read by name from outside).
 */
@Retention(RetentionPolicy.CLASS)
public @interface Keep {
}
