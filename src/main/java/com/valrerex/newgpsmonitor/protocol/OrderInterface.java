/*
 * Declares the command codes as string constants, plus one method per command for a
 * device-specific handler to implement. Interface fields are implicitly public static final, so
 * the codes can be read through the interface or any implementing class.
 */
package com.valrerex.newgpsmonitor.protocol;

public interface OrderInterface {
    final static String SZRQSJ="SZRQSJ";
    final static String SZLXJG="SZLXJG";
    final static String SZZFMS="SZZFMS";
    final static String SZDZWL="SZDZWL";
    
    final static String SZBJHM="SZBJHM";
    final static String SZGLYHM="SZGLYHM";
    final static String KZDKYD="KZDKYD";
    final static String KZHFYD="KZHFYD";
    final static String CXZDBB="CXZDBB";
    final static String CXIPPORT="CXIPPORT";
    
    final static String XFXX="XFXX";
    final static String XFWZDH="XFWZDH";
    final static String SZIPPORT="SZIPPORT";
    final static String SZZDXH="SZZDXH";
    
    final static String CXSCJD="CXSCJD";
    
    final static String SZSCJD="SZSCJD";
    final static String CXZDXH="CXZDXH";
    final static String CXBJHM="CXBJHM";
    final static String KZFWMM="KZFWMM";
    final static String CXZDYE="CXZDYE";
    final static String CXLC="CXLC";
    final static String SZXGGLYMM="SZXGGLYMM";
    final static String SZSCBJHM="SZSCBJHM";
    
    final static String KZSZFD="KZSZFD";
    final static String KZQXFD="KZQXFD";
    final static String KZSBCQ="KZSBCQ";
    final static String KZHFCCSZ="KZHFCCSZ";
    
    final static String MDSP="MDSP";
    final static String MDPZ="MDPZ";
    
    /**
     * Action strings named under the MainActivity class name, kept apart from the command codes.
     */
    final static String ACTION_SMS_SEND="com.valrerex.newgpsmonitor.MainActivity.send";
    final static String ACTION_SMS_DELIVERY="com.valrerex.newgpsmonitor.MainActivity.delivery";
    /**
     * Each opt_ method carries out one command; all take no input except opt_XFXX and opt_XFWZDH,
     * which receive a message string.
     */
    void opt_KZDKYD();
    void opt_KZHFYD();
    void opt_KZSZFD();
    void opt_KZQXFD();
    void opt_KZSBCQ();
    void opt_KZFWMM();
    void opt_KZHFCCSZ();
    void opt_CXIPPORT();
    void opt_CXSCJD();
    void opt_CXZDXH();
    void opt_CXBJHM();
    void opt_CXZDYE();
    void opt_CXLC();
    void opt_CXZDBB();
    void opt_SZIPPORT();
    void opt_SZSCJD();
    void opt_SZZDXH();
    void opt_SZBJHM();
    void opt_SZSCBJHM();
    void opt_SZGLYHM();
    void opt_SZXGGLYMM();
    void opt_SZRQSJ();
    void opt_SZLXJG();
    void opt_SZZFMS();
    void opt_SZDZWL();
    void opt_CXCQTP();
    void opt_CXCNTP();
    void opt_CXCQSP();
    void opt_CXCNSP();
    void opt_XFXX(String msg);
    void opt_XFWZDH(String msg);
}
