/*
 * Carries a string tag and an arbitrary data object, matched by tag through isTag.
 */
package baseframework.base;

public class EvenBusInfo {

    private String tag;

    private Object data;

    /**
     * 无参构造
     */
    public EvenBusInfo() {
        super();
    }

    public EvenBusInfo(String tag, Object data) {
        super();
        this.tag = tag;
        this.data = data;
    }

    /**
     * @param tag 标记
     */
    public EvenBusInfo(String tag) {
        super();
        this.tag = tag;
    }


    public String getTag() {
        return tag==null?"":tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public boolean isTag(String tag) {
        // A null tag never matches, even against a null argument, while getTag reports it as an
        // empty string.
        return this.tag != null && this.tag.equals(tag);
    }

}
