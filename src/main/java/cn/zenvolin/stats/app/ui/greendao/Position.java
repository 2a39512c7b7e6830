/*
 * Mutable holder for one location result: address, coordinates, city, district and two area codes,
 * all stored as strings. adcode is the only field with a getter, so it is the only value that can
 * be read back through this class.
 */
package cn.zenvolin.stats.app.ui.greendao;

/**
 * 定位结果
 */
public class Position {

    private String address;
    private String latitue;
    private String longitude;
    private String city;
    private String district;
    private String citycode;
    private String adcode;

    public Position() {
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLatitue(String latitue) {
        this.latitue = latitue;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }
}
