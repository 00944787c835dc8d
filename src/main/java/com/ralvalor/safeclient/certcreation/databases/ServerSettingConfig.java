/*
 * Persists the server addresses and flow settings as a DBFlow model. Fields with initializers
 * supply the values used before anything is saved; the others start as null, false or zero.
 * Several of the columns come from the Upgrade_N_Migrate classes, and getServerAddressList expands
 * the pipe-separated ip and port strings into address pairs.
 */
package com.ralvalor.safeclient.certcreation.databases;

import com.raizlabs.android.dbflow.structure.BaseModel;
import com.ralvalor.safeclient.certcreation.bean.ServerAddress;
import com.ralvalor.safeclient.certcreation.config.IsTrue;

import java.util.ArrayList;

/**
 * 服务器及流程设置；未保存时为默认值
 */
public class ServerSettingConfig extends BaseModel {

    public long id;
    public String liveCompany = "百度";
    public String ocrCompany = "云从";
    public String nfcCompany = "信大捷安";
    public String ip;
    public String port;
    public boolean enableVHSM;
    public String vhsm_ip;
    public String vhsm_port;
    public String vhsm_change_ip;
    public String vhsm_change_port;
    public String nfcServerIP;
    public String nfcServerPort;
    public String allowUpdate = IsTrue.AYE;
    public String allowIdentifer = IsTrue.NAY;
    public String procedure = "标准流程";
    public String projectName;
    public int containerNum;
    public String certType;
    public String isSupportCertContentUpdate;
    public String certAlg;
    public String certRule;
    public int cityName;
    public String certContent;
    public String certPath;
    public String hhy;
    public String revoke = IsTrue.AYE;

    public String getOcrCompany() {
        return ocrCompany;
    }

    public String getNfcCompany() {
        return nfcCompany;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getAllowUpdate() {
        return allowUpdate;
    }

    public String getProcedure() {
        return procedure;
    }

    public String getCertContent() {
        return certContent;
    }

    public String getRevoke() {
        return revoke;
    }

    /**
     * 多个地址写作 ip1|ip2，端口 port1|port2
     */
    public ArrayList<ServerAddress> getServerAddressList() {
        ArrayList<ServerAddress> list = new ArrayList<>();
        if (ip == null || port == null) {
            return list;
        }
        // The pipe is escaped because split takes a regex, in which a bare | would split between
        // every character.
        String[] ips = ip.split("\\|");
        String[] ports = port.split("\\|");
        // Ports pair with hosts by index, and the last port covers any extra hosts: ip "a|b|c"
        // with port "80|81" gives a:80, b:81, c:81. Surplus ports are ignored, and a null ip or
        // port gives an empty list.
        for (int i = 0; i < ips.length; i++) {
            list.add(new ServerAddress(ips[i], ports[Math.min(i, ports.length - 1)]));
        }
        return list;
    }
}
