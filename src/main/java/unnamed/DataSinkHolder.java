/*
 * Holds a single DataSink in a final field set at construction.
 */
package unnamed;

public final class DataSinkHolder {
    public final DataSink wrapped;

    public DataSinkHolder(DataSink dataSink) {
        wrapped = dataSink;
    }
}
