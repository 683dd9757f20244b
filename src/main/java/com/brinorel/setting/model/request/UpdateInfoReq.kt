package com.brinorel.setting.model.request

/**
 * Body of user/update; no caller builds one yet, so it carries no fields.
 */
class UpdateInfoReq
