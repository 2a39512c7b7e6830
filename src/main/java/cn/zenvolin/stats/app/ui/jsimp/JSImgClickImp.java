/*
 * Contract for the script-callable method that opens an image together with its description.
 */
package cn.zenvolin.stats.app.ui.jsimp;

public interface JSImgClickImp
{

    /**
     * 放大图片
     */
    public boolean intoImagShow(String url,String desc);

}
