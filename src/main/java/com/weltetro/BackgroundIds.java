package com.weltetro;

/**
 * Abstract type with no members; it carries no state or behavior.
 */
public abstract class BackgroundIds {
}
