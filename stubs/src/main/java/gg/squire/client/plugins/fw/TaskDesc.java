// Stand-in for the bot framework (not the real one): describes a task.
package gg.squire.client.plugins.fw;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TaskDesc {
    String name();

    /** Higher runs first. */
    int priority() default 0;

    /** A blocking task that acted ends the round. */
    boolean blocking() default false;

    /** Register the task on the event bus. */
    boolean register() default false;
}
