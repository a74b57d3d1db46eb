package unnamed;

/**
 * 类似于Java中的 `void` 关键字，用于在没有有意义值的情况下表示函数”返回“。
 */
public final class UnitValue {
    /**
     * 公共 {@link UnitValue } 实例。
     */
    @SuppressWarnings("CanBeFinal")
    public static final UnitValue instance = new UnitValue();

    @Override
    public String toString() {
        // Prints the same text as Kotlin's Unit.
        return "kotlin.Unit";
    }
}
