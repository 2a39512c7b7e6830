/*
 * Holds a site code, site ID and data ID, and tells registered PropertyChangeListener objects when
 * a setter changes one of them. Each setter saves the old value, stores the new one, then fires a
 * change through a shared PropertyChangeSupport under the names code, id and dataId. The
 * constructors assign fields directly and fire nothing; listeners must be added before the set
 * calls they should hear.
 */
package cn.zenvolin.stats.app.ui.util;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * 属性实验类，加入属性监听功能
 */
public class Property
{
    /**
     * 站点代码
     */
    private String siteCode;

    /**
     * 站点ID
     */
    private String siteId;

	/**站点下的某个地点ID*/
	private String dataId;

    /**
     * 多种支持属性变更的bean要使用属性变更通知器：PropertyChangeSupport
     */
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(
            this);

    public String getSiteCode()
    {
        return siteCode;
    }


	public String getSiteId()
	{
		return siteId;
	}

    public String getDataId()
    {
        return dataId;
    }

	public Property()
	{
	}

	public Property(String siteCode, String siteId, String dataId)
	{
		super();
		this.siteCode = siteCode;
		this.siteId = siteId;
		this.dataId = dataId;
	}

    public void setSiteCode(String siteCode) {
        String oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        // PropertyChangeSupport fires nothing when the old and new values are equal and non-null.
        changeSupport.firePropertyChange("code", oldSiteCode, siteCode);
    }

	public void setSiteId(String siteId)
	{
		String oldSiteId = this.siteId;
		this.siteId = siteId;
		changeSupport.firePropertyChange("id", oldSiteId, siteId);
	}

	public void setDataId(String dataId)
	{
		String oldDataId = this.dataId;
		this.dataId = dataId;
		changeSupport.firePropertyChange("dataId", oldDataId, dataId);
	}

	// 要给多种支持Bean属性的类加入属性变化监听器，可以调用变化通知器的
	// addPropertyChangeListener方法。通知器封装了属性修改的通知过程
    public void addPropertyChangeListener(
            PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

}
