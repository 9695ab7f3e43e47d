package cn.norvavio.pdf.pay.view.editor.subscription;

/**
 * Which functions are VIP functions, from the "vip_functions" config (every function is one
 * unless the config turns it off). The config is read on each question, so a config update takes
 * effect at once.
 */
public class VipFunctionManager {
    private static final VipFunctionManager INSTANCE = new VipFunctionManager();

    public static VipFunctionManager getInstance() {
        return INSTANCE;
    }

    private VipFunctionManager() {
    }

    /**
     * @param function one of scan, comment, write, sign, fill, pdf2doc, pdf2xls, pdf2ppt,
     *                 pdf2image, convert2pdf, pdfedit, pagemanage
     * @return true when the function belongs to VIP; false for an unknown function
     */
    public boolean isFunctionEnabled(String function) {
        VipFunctionConfig config = BillingMemberHelper.loadVipFunctions();
        if (function == null) {
            return false;
        }
        switch (function) {
            case "scan":
                return config.getScanEnabled();
            case "comment":
                return config.getCommentEnabled();
            case "write":
                return config.getWriteEnabled();
            case "sign":
                return config.getSignEnabled();
            case "fill":
                return config.getFillEnabled();
            case "pdf2doc":
                return config.getPdf2docEnabled();
            case "pdf2xls":
                return config.getPdf2xlsEnabled();
            case "pdf2ppt":
                return config.getPdf2pptEnabled();
            case "pdf2image":
                return config.getPdf2imageEnabled();
            case "convert2pdf":
                return config.getConvert2pdfEnabled();
            case "pdfedit":
                return config.getPdfeditEnabled();
            case "pagemanage":
                return config.getPagemanageEnabled();
            default:
                return false;
        }
    }
}
