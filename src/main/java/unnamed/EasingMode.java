package unnamed;

/**
 * Which end of an easing curve the effect applies to.
 */
public enum EasingMode {
    IN, OUT, INOUT
}
