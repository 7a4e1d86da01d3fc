/*
 * Each instance is filled per locale by Translation injection into callers.
 */
package brilato.hpr.l10n;

/**
 * Externalized localized messages
 */
public class Messages {

    public String command_can_executed_result;
    public String command_executed;
    public String preferences_x_flush_fail;
}
