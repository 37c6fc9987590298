/*
 * String accessor for the download URL of a GameDownloadResponse, routed through its getter and
 * setter; GameDownloadResponse.buildSchema registers it under "downloadurl".
 */
package cn.cmgame.billing.response;

import cn.cmgame.sdk.field.StringField;
import cn.cmgame.sdk.model.Model;

final class DownloadUrlAccessor extends StringField {

    DownloadUrlAccessor() {
    }

    @Override
    public final String get(Model model) {
        return ((GameDownloadResponse) model).getDownloadUrl();

    }

    @Override
    public final void set(Model model, String s) {
        ((GameDownloadResponse) model).setDownloadUrl(s);
    }
}
