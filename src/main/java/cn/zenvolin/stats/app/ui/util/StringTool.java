/*
 * Static string helpers: null-tolerant conversion, blank, URL and email checks by regular
 * expression, formatting of durations, byte counts and elapsed time as text, conversion between
 * underscore column names, camelCase attributes and getter/setter names, joining arrays, reading
 * and writing whole files, and random lowercase strings. The methods share no state apart from the
 * size and pattern constants, and none depends on another being called first.
 */
package cn.zenvolin.stats.app.ui.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Pattern;

/**
 * 此类中封装一些常用的字符串操作
 */
public class StringTool
{
    /**
     * The unit sizes are doubles so that the divisions in generateFileSize keep their fractions.
     */
    private static final double MB = 1024 * 1024;
    private static final double KB = 1024;
    private final static double GB = 1024 * 1024 * 1024;

    /**
     * 一般正则表达式
     */
    public static final String URL_REG_EXPRESSION = "^(https?://)?([a-zA-Z0-9_-]+\\.[a-zA-Z0-9_-]+)+(/*[A-Za-z0-9/\\-_&:?\\+=//.%]*)*";
    public static final String EMAIL_REG_EXPRESSION = "\\w+(\\.\\w+)*@\\w+(\\.\\w+)+";


    /**
     * 获取一个对象的字符串内容，如果为空则返回空字符串
     * @param x 对象
     * @return 字符串返回值
     */
    public static String ObjectToString(Object x)
    {
        if(x == null)
        {
            return "";
        }
        return x.toString();
    }
    
    /**
     * 将一个对象转换成对应Integet形式,输入参数可能为空
     * @param x  Object
     * */
    public static int ParameterToInt(Object x,int  default_value)
    {
    	if(x == null)
    		return default_value;
    	try {
			// Parses the toString text, so " 12" or "1.5" throw and yield default_value.
			return  Integer.parseInt(x.toString());
		} catch (Exception e) {
			return default_value;
		}
    }

    /**
     * 将时间内容转换成00:00:00形式,输入的时间单位为毫秒
     * @param timeMs 时间整型
     * @return 字符串时间形式
     */
    public static String  generateTime(long timeMs)
    {
        // Example: 3725000 ms gives 3725 s, so hours 1, minutes 2, seconds 5 and the text
        // 01:02:05; under an hour the hours field is left out, as in 02:05.
        int totalSeconds = (int)(timeMs / 1000);

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours   = totalSeconds / 3600;

        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * 将时间内容转换成00:00:00形式,输入的时间单位为毫秒
     * @param timeMs 时间整型
     * @return 字符串时间形式
     */
    public static String  generateTime(int timeMs)
    {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours   = totalSeconds / 3600;

        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * 将信息时间内容转换成00:00形式，最大为59分59秒
     * @param timeSecond 时间
     * @return 字符串形式
     */
    public static String gennerTime(int timeSecond)
    {
        // Hours are dropped, so 3725 seconds gives 02:05.
        int second = timeSecond % 60;
        int minute = (timeSecond / 60) % 60;
        return String.format("%02d:%02d", minute, second);
    }

    /**
     * 将文件大小转换成各种内容形式，范围是[0-1024）则表示为B单位，
     * 范围为[1024-1024*1024）则表示为KB单位，
     * [1024*1024-1024*1024*1024）则表示为MB单位，依此类推
     * @param fileLenggth 文件大小单位（Byte）
     * @return 字符串形式
     */
    public static String generateFileSize(long fileLenggth)
    {
        // Example: 1536 bytes is at least KB and below MB, so it prints 1.5KB; String.format uses
        // the default locale, which may print a comma as the decimal mark.
        if(fileLenggth < KB)
        {
            return  fileLenggth + "B";
        }
        else if(fileLenggth < MB)
        {
            return String.format("%.1f", fileLenggth / KB) + "KB";
        }
        else if(fileLenggth < GB)
        {
            return String.format("%.1f", fileLenggth / MB) + "MB";
        }
        else
        {
            return String.format("%.1f", fileLenggth / GB) + "GB";
        }
    }

    /**
     * 获取时间之间的比较结果，如多少天以前,几个小时以前等
     * @param oldTime 旧时间
     * @return 字符串形式
     */
    public static String getTimeDiff(long oldTime)
    {
        // The thresholds are 30, 21, 14 and 7 days, one day, five hours and one minute in ms;
        // between one minute and five hours the result is in minutes, e.g. 3 hours 10 minutes
        // gives 190分钟前. A future oldTime makes diff negative and falls through to the seconds
        // branch.
        long diff = System.currentTimeMillis() - oldTime;

        float dayDiff = diff/86400000f;
        String msg = "";

        if (diff > 2592000000L) { msg = "1个月前"; } else
        if (diff > 1814400000) { msg = "3周前"; } else
        if (diff > 1209600000) { msg = "2周前"; } else
        if (diff > 604800000) { msg = "1周前"; } else
        if (diff > 86400000) { msg = (int) Math.floor(dayDiff) + "天前"; } else
        if (diff > 18000000) { msg = (int) Math.floor(diff/3600000f) + "小时前"; } else
        if (diff > 60000) { msg = (int) Math.floor(diff/60000) +"分钟前"; } else
        { msg = (int) Math.floor(diff/1000)+"秒前"; }

        return msg;
    }

    /**
     * 获取文件类型，即第一个“.”之后的内容，如123.456.asserx 则是 456.asserx
     * @param fileName 文件名
     * @return 文件类型
     */
    public static String getFileType(String fileName)
    {
        // A name without a dot gives indexOf -1, so the whole name is returned.
        return fileName.substring(fileName.indexOf(".") + 1, fileName.length());
    }

    /**
     * 将数据库字段名转换成驼峰形式，所以如user_id的中user一个字母程小写，首
     * 字母后的I一个字母程大写
     * @param param 数据库属性字段名
     * @return 字符串形式
     */
    public static String toJavaAttributeName(String param)
    {
        char[] charArray = param.toCharArray();
        char lastChar = 0;
        for(int index=0; index<charArray.length; index++)
        {
            char thisChar = charArray[index];
            if(index == 0)
            {
                charArray[index] = Character.toLowerCase(thisChar);
            }
            if (index + 1 < charArray.length) {
                if (thisChar == '_') {// 首字母程大写
                    lastChar = charArray[index + 1];
                    charArray[index + 1] = Character.toUpperCase(lastChar);
                } else {
                    charArray[index + 1] = Character.toLowerCase(charArray[index + 1]);
                }
            }
        }
        return new String(charArray).replace("_", "");
    }

    /**
     * 将驼峰形式字段名转数据库字段名,即大写字母前面加"_"后再转成全小写
     * @param str
     * @return
     */
    public static String toDbColumnName(String str)
    {
        StringBuffer stringBuffer = new StringBuffer(str);
        char[] charArray = stringBuffer.toString().toCharArray();
        int indexC = 0;
        for(int index=0; index<charArray.length; index++)
        {
            // Only ASCII A to Z (65 to 90) get an underscore; each insertion shifts later
            // positions by one, which indexC adds back. Example: userName becomes user_Name, then
            // user_name; a leading capital gives a leading underscore, as Id becomes _id.
            byte iSourch = (byte)charArray[index];
            if(iSourch >= 65 && iSourch <= 90)
            {
                stringBuffer.insert(index + indexC * "_".length(), "_");
                indexC ++;
            }
        }
        return stringBuffer.toString().toLowerCase();
    }

    /**
     * 转换成JavaBean中的getxxx()函数名,并不带有参数的成员函数名称
     * 例如：userName输入的话，则返回getUserName这样的字符串
     * @param param
     * @return
     */
    public static String asserGetMethodName(String param)
    {
        StringBuffer stringBuffer = new StringBuffer(16);
        char[] charArray = param.toCharArray();
        // An empty param throws here because index 0 does not exist.
        charArray[0] = Character.toUpperCase(charArray[0]);

        stringBuffer.append("get");
        stringBuffer.append(new String(charArray));

        return stringBuffer.toString();
    }

    /**
     * 转换成JavaBean中的setxxx()函数名
     * 例如:userName输入的话,则返回setUserName这样的字符串
     * @param param
     * @return
     */
    public static String asserSetMethodName(String param)
    {
        StringBuffer stringBuffer = new StringBuffer(16);
        char[] charArray = param.toCharArray();
        charArray[0] = Character.toUpperCase(charArray[0]);

        stringBuffer.append("set");
        stringBuffer.append(new String(charArray));

        return stringBuffer.toString();
    }

    /**
     * 判断是否是合法的链接地址
     * @param url
     * @return
     */
    public static boolean isUrl(String url) {
        if(url == null){
            return false;
        }

        // Pattern.matches needs the whole string to match, so trailing spaces fail; the scheme is
        // optional, so a host such as a.b with no scheme passes.
        return Pattern.matches(URL_REG_EXPRESSION, url);
    }

    /**
     * 判断是否是合法的EMAIL
     * @param email
     * @return
     */
    public static boolean isEmail(String email)
    {
        if(email == null)
        {
            return false;
        }
        return Pattern.matches(EMAIL_REG_EXPRESSION, email);
    }

    /**
     * 判断是否为空白字符串
     * @param param
     * @return
     */
    public static boolean isBlank(String param)
    {
        if(param == null)
        {
            return true;
        }
        // An empty string or one made only of whitespace counts as blank.
        return Pattern.matches("\\s*", param);
    }

    /**
     * 通过指定间隔符将所有数组成员按顺序进行连接
     * @param delimiter	间隔符
     * @param collection 待连接的字符串数组
     * @return
     */
    public static String join(String delimiter, Object[] collection)
    {
        if(collection == null || collection.length == 0)
        {
            return "";
        }
        if(delimiter == null)
        {
            delimiter = "";
        }
        StringBuilder result = new StringBuilder();
        for(int index=0; index<collection.length;index++)
        {
            // A null entry adds nothing, but the delimiter after the previous entry stays; after
            // the loop it is dropped when the last entry is null.
            if(collection[index] == null)
            {
                continue;
            }
            result.append(collection[index].toString());
            if(index == (collection.length-1))
            {
                break;
            }
            result.append(delimiter);
        }
        // Example: ["a", "b", null] with "," builds a,b, in the loop, then this trims the trailing
        // comma to give a,b.
        if(collection[collection.length-1] == null && result.length() > 0)
        {
            result.setLength(result.length() - delimiter.length());
        }
        return result.toString();
    }

    /**
     * 从文件中读取内容
     * @param from 文件
     * @return 字符串形式
     */
    public static String fromFile(File from) throws IOException
    {
        // The buffer is sized from available() and filled with a single read; the bytes are
        // decoded with the platform default charset.
        FileInputStream inputStream = new FileInputStream(from);
        byte[] b = new byte[inputStream.available()];
        inputStream.read(b);
        inputStream.close();
        return new String(b);
    }

    /**
     * 将一个字符串内容写入到文件中
     * @param to
     * @param value
     * @throws IOException
     */
    public static void toFile(File to,String value) throws IOException
    {
        // The file is written only if CommonUtil.enoughSpaceOnPhone accepts the byte count;
        // otherwise nothing is written, and the bytes use the platform default charset.
        boolean isAvailable = CommonUtil.enoughSpaceOnPhone(value.getBytes().length);
        if(isAvailable)
        {
            FileOutputStream stream = new FileOutputStream(to);
            stream.write(value.getBytes());
            stream.close();
        }
    }

    /**
     * 获取随机字符串 pre
     * @param len 个数
     * @return 字符串
     */
    public static String getRandom(int len){
        System.out.println();
        String pre="";
        for(int i=0;i<len;i++){
            // Math.random() is below 1, so the index is 0 to 25 and each character is a lowercase
            // letter; a len of 0 or less gives an empty string.
            pre+="abcdefghijklmnopqrstuvwxyz".charAt((int)(Math.random()*26));
        }
        return pre;
    }
}
