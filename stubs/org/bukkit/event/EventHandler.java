// Stand-in for the Bukkit API (no registry serves it): marks a listener method the server calls.
package org.bukkit.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {
	/**
	 * Bukkit's annotation also has ignoreCancelled, which this stub lacks.
	 */
	EventPriority priority() default EventPriority.NORMAL;
}
