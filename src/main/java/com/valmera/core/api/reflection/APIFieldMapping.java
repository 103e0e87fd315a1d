/*
 * Marks an entity field with a FILE.FIELD name, kept at runtime so reflection can read it.
 */
package com.valmera.core.api.reflection;

import com.valmera.core.api.model.APIFile;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface APIFieldMapping {
	String value();
	
	APIFile.Usage usage() default APIFile.Usage.BOTH ;
}
