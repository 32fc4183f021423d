/*
 * An empty final subclass of BaseState that adds no fields or behaviour.
 */
package app.feedback3;

public final class PlaceholderState extends BaseState {

}
