package com.ixveno.pdf.editor.service;

import android.content.Context;

import cn.norvavio.pdf.document.tooldocument.new_document.ToolNewDocumentActivity;
import cn.norvavio.pdf.share.arouter.service.IEditConfigService;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * The route path must match the one callers use to look up IEditConfigService.
 */
@Route(path = "/edit/global/config/service")
public class EditConfigServiceImpl implements IEditConfigService {
    @Override
    public void init(Context context) {

    }

    @Override
    public void resetConfig() {
        // Resetting opens the new-document screen with fixed referral arguments.
        ToolNewDocumentActivity.startToolDocument("open_file", "main_cloud", "");
    }

    @Override
    public int getEditMode() {
        return 4;
    }

    @Override
    public int getMaxPages() {
        return 1;
    }

    /**
     * Cloud files kept in the property store are Google Drive files: 1002, the accounts table's
     * type for Google Drive.
     */
    public int getCloudFileType() {
        return 1002;
    }
}
