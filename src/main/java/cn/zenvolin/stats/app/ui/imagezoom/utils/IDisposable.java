/*
 * Single-method contract for objects whose held resources are released on demand.
 */
package cn.zenvolin.stats.app.ui.imagezoom.utils;

/**
 * 释放工具接口<br/>
 */
public interface IDisposable {

    public void dispose();
}
