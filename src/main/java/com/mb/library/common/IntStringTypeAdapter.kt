/*
 * A Gson adapter for string fields that truncates a number with a fractional part to its integer
 * text, both on read and on write. A null value is written as JSON null.
 */
package com.mb.library.common

import androidx.annotation.Keep
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * 将数字型字符串转换为整型数字字符串
 */
@Keep
class IntStringTypeAdapter : TypeAdapter<String>() {
    override fun write(out: JsonWriter, value: String?) {
        out.value(value?.trimIntString())
    }

    override fun read(input: JsonReader): String {
        return input.nextString().trimIntString()
    }

    private fun String.trimIntString(): String{
        val str = this
        // Examples: "12" stays "12", "3.9" becomes "3", "-2.5" becomes "-2", and "abc" or "" stays
        // as it is.
        return if(str.isNotEmpty() && str.toIntOrNull() == null){ //String不能直接转成整型
            str.toDoubleOrNull()?.let{ //可能是浮点数
                // 这里的转换是直接 截断操作， like 1.410f = 1, + 0.85f = + 0
                it.toInt().toString()
            } ?: str
        }else{
            str
        }
    }
}
