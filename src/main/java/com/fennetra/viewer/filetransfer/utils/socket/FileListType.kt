/*
 * Gson TypeToken that keeps List<FTData>'s element type for deserialization.
 */
package com.fennetra.viewer.filetransfer.utils.socket

import com.google.gson.reflect.TypeToken
import com.fennetra.viewer.filetransfer.model.FTData

class FileListType : TypeToken<List<FTData>>()
