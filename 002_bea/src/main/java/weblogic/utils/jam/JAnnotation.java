package weblogic.utils.jam;

/**
 * Value getters cover string, boolean and each numeric primitive type.
 */
public interface JAnnotation extends JElement {
    public String getName(); // the type, really this is the name of the defining type of the annotation.
    public String getStringValue();
    public int getIntValue();
    public boolean getBooleanValue();
    public long getLongValue();
    public short getShortValue();
    public double getDoubleValue();
    public byte getByteValue();
}
