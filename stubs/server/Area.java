// Stand-in hospital platform: one business area's endpoints (a class beside StandInServer per area).
package server;

import java.util.Map;

interface Area {

    /** 答复该业务的接口（JsonObject、或 HTML 字符串）；不是该业务的路径回 null */
    Object handle(String route, Map<String, String> p);
}
