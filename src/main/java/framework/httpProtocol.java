/*
 * Frames raw HTTP bytes for the routing layer. isFullPakage decodes the buffer as US-ASCII, so
 * each byte is one character and string positions match byte offsets. get_length_ex finds the
 * header end and Content-Length, and it returns 0 for "need more", -1 for "not HTTP or bad
 * length", or the full message length. isFullPakage maps these to 1, 2 and 0. On 0 it first fills
 * in the parser result through setComplete. Routing info is not offered.
 */
package framework;

import com.framework.core.callback.base.IRouteProtocol;
import com.framework.core.caller.info_parserResult;

import java.io.UnsupportedEncodingException;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

public class httpProtocol implements IRouteProtocol {

    /**
     * It sets headerLen only when a Content-Length is found. packageLen stays 0 otherwise, so the
     * message ends at the blank line.
     */
    private int get_length_ex(StringBuilder recv, int total, AtomicInteger headerLen, AtomicInteger packageLen){


        int mode_type = 0; //0 = request , 1 = response

        // Fewer than 5 bytes cannot show the start line yet: wait for more.
        if(recv.length() < 5){
            return 0;
        }
        // A request must start with GET or POST. Anything else must start with "HTTP/" to count as
        // a response.
        if(!("GET".equals(recv.substring(0, 3))  || "POST".equals(recv.substring(0, 4)))){
            if("HTTP/".equals(recv.substring(0, 5))){
                mode_type = 1;
            }else return -1;
        }

        int headerEnd = recv.indexOf("\r\n\r\n");
        if(headerEnd < 0){
            return 0;
        }
        String serializeArea = recv.substring(0, headerEnd);
        if(null == serializeArea){
            return 0;
        }
        // The 4 is for the blank line. For example, 100 header characters give iEnd = 104.
        int iEnd = serializeArea.length() + "\r\n\r\n".length();

        // Requests and responses read Content-Length; without it the body length is 0.
        String content_len_flag = "content-length:";
        int idx = serializeArea.toLowerCase().indexOf(content_len_flag);
        // The name matches in any letter case; the value is trimmed of spaces.
        if(idx > 0){
            int valueStart = idx + content_len_flag.length();
            int valueEnd = serializeArea.indexOf("\r\n", valueStart);
            if(valueEnd < 0){
                valueEnd = serializeArea.length();
            }
            int contentLen;
            try {
                contentLen = Integer.parseInt(serializeArea.substring(valueStart, valueEnd).trim());
            } catch (NumberFormatException e) {
                return -1;
            }
            // This keeps iEnd + contentLen from overflowing an int.
            if(contentLen < 0 || contentLen > Integer.MAX_VALUE - iEnd){
                return -1;
            }
            packageLen.set(contentLen);
            headerLen.set(iEnd);
        }


        // With iEnd 104 and Content-Length 20, fewer than 124 bytes gives 0 (wait), and 124 or
        // more gives 124.
        if(total < iEnd+ packageLen.get())
            return 0;

        return iEnd + packageLen.get();

    }


    /**
     * Marks segment and package as complete with pkgLen bytes, and clears route info size and
     * package property, since HTTP carries neither.
     */
    static void setComplete(info_parserResult result, int pkgLen){
        result.getSeg_header().setSegment_len(pkgLen);
        result.getSeg_header().setIs_completed_or_data_len(pkgLen);
        result.getPkg_header().setIs_completed_or_data_len(pkgLen);
        result.getPkg_header().getPackage_info().setRoute_info_size(0);
        result.getPkg_header().setPkg_property(0);
    }

    @Override
    public int isFullPakage(info_parserResult result, byte[] pkg_data, int recvLen, AtomicInteger remained_len) {

        AtomicInteger headerLen = new AtomicInteger(0);
        AtomicInteger packageLen = new AtomicInteger(0);

        int total = pkg_data.length;
        StringBuilder recv = null;

        try {
            recv = new StringBuilder(new String( pkg_data , "US-ASCII"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // A message longer than needed still ends at pkgLen; the extra bytes are not counted here.
        int pkgLen = get_length_ex(recv, total, headerLen, packageLen);
        if(pkgLen > 0){
            if(total < pkgLen){
                remained_len.set(pkgLen - total);
                return 1;
            }else{
                setComplete(result, pkgLen);
                return 0;
            }
        }else if(pkgLen == 0){
            return 1;
        }else
            return 2;
    }

    @Override
    public String getDescription() {
        return "http-protocol implement.";
    }

    @Override
    public boolean getRouteInfo(byte[] data, long pkg_code, Vector<String> route_queue, byte[]  reserved) {

        //not support route info.
        return false;
    }


}
