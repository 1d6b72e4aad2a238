/*
 * Empty class; one ConnectionRecord constructor takes it and ignores it.
 */
package data.model;

public class Placeholder {
}
