/*
 * Request body declaring no fields; Gson writes it as an empty object.
 */
package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

public class DownloadFileDto extends BaseDto {
}
