/*
 * Mutable holder for one String, null unless a value is given, so code can pass a writable string
 * slot.
 */
package unnamed;

public final class StringBox {
    public String value;

    /**
     * 无参构造函数，初始化为null
     */
    public StringBox() {
        this.value = null;
    }

    /**
     * 带参构造函数
     * @param value 初始字符串值
     */
    public StringBox(String value) {
        this.value = value;
    }
}
