/*
 * A Gson factory for the boxed String, Integer, Double, Float and Long types that reads a JSON
 * null as a default instead of a Java null: "" for strings and 0 for the numbers. create picks an
 * adapter by raw type and returns null for any other type, so Gson moves on to its next factory.
 * Strings also take in non-string values by turning them into text. When writing, each value goes
 * straight to the JsonWriter.
 */
package com.lorletro.buyer.common.rx;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.lorletro.buyer.common.utils.GsonUtils;

import java.io.IOException;

/**
 * Gson 类型适配器：字段为 null 时返回默认值，避免解析出 null.
 */
public class PrimitiveTypeAdapterFactory<T> implements TypeAdapterFactory
{
    @SuppressWarnings({ "rawtypes", "unchecked", "unused" })
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {

        Class<? super T> rawType = type.getRawType();

        // The raw class is compared by identity, so primitive fields such as int (int.class is not
        // Integer.class) and other types get null here.
        if(rawType == String.class)
            return (TypeAdapter<T>) new StringAdapter();
        else if (rawType == Integer.class) {
            return (TypeAdapter<T>) new IntegerAdapter();
        } else if (rawType == Double.class) {
            return (TypeAdapter<T>) new DoubleAdapter();
        } else if(rawType == Float.class) {
            return (TypeAdapter<T>) new FloatAdapter();
        } else if(rawType == Long.class) {
            return (TypeAdapter<T>) new LongAdapter();
        }
        return null;
    }

    /**
     * A raw TypeAdapter; the cast in create works because each adapter is returned only for its
     * own type.
     */
    class StringAdapter extends TypeAdapter
    {
        @Override
        public Object read(JsonReader reader) throws IOException {
            return readString(reader);
        }

        @Override
        public void write(JsonWriter writer, Object obj) throws IOException {
            this.writeString(writer, (String) obj);
        }

        /**
         * 字段值可能不是字符串（如 “key”:{ }），此时将其转为 JSON 字符串
         */
        public String readString(JsonReader reader) throws IOException
        {
            String string="";
            // nextNull consumes the null so the reader moves past it, and the empty default is
            // returned.
            if(reader.peek() == JsonToken.NULL)
                reader.nextNull();
            else
            {
                try
                {
                    // nextString also accepts numbers and returns their text, so 12 becomes "12";
                    // booleans, objects and arrays throw and go to the catch.
                    string = reader.nextString();
                } catch (Exception e)
                {
                    // The unread value is parsed into a JsonElement and written out again as text,
                    // so {"a":1} becomes the string {"a":1} and true becomes "true".
                    string = GsonUtils.getGson().toJson(new JsonParser().parse(reader));
                }
            }
            return string;
        }
        public void writeString(JsonWriter writer, String string) throws IOException
        {
            // JsonWriter writes a null String as JSON null.
            writer.value(string);
        }
    }


    class IntegerAdapter extends TypeAdapter
    {
        @Override
        public Object read(JsonReader reader) throws IOException {
            return readInteger(reader);
        }

        @Override
        public void write(JsonWriter writer, Object obj) throws IOException {
            this.writeInteger(writer, (Integer)obj);
        }

        public Integer readInteger(JsonReader reader) throws IOException
        {
            // Defaults to 0 for null; nextInt also parses a quoted number such as "7", but throws
            // NumberFormatException for 1.5 or for a value outside int range.
            Integer i=0;
            if(reader.peek() == JsonToken.NULL)
                reader.nextNull();
            else
                i = reader.nextInt();
            return i;
        }
        public void writeInteger(JsonWriter writer, Integer i) throws IOException
        {
            // A boxed argument picks JsonWriter's Number overload, which writes a null as JSON
            // null; the Double and Long writers behave the same way.
            writer.value(i);
        }
    }


    class DoubleAdapter extends TypeAdapter
    {
        @Override
        public Object read(JsonReader reader) throws IOException {
            return readDouble(reader);
        }

        @Override
        public void write(JsonWriter writer, Object obj) throws IOException {
            this.writeDouble(writer, (Double) obj);
        }

        public Double readDouble(JsonReader reader) throws IOException
        {
            // Defaults to 0.0 for null; nextDouble accepts both numbers and numeric strings.
            Double d=0.0;
            if(reader.peek() == JsonToken.NULL)
                reader.nextNull();
            else
                d = reader.nextDouble();
            return d;
        }

        public void writeDouble(JsonWriter writer, Double d) throws IOException
        {
            writer.value(d);
        }
    }


    class FloatAdapter extends TypeAdapter
    {
        @Override
        public Object read(JsonReader reader) throws IOException {
            return readFloat(reader);
        }

        @Override
        public void write(JsonWriter writer, Object obj) throws IOException {
            this.writeFloat(writer, (Float) obj);
        }

        public Float readFloat(JsonReader reader) throws IOException
        {
            Float f = 0f;
            if (reader.peek() == JsonToken.NULL)
                reader.nextNull();
            else
                f = Float.parseFloat(String.valueOf(reader.nextDouble()));
            return f;
        }

        public void writeFloat(JsonWriter writer, Float f) throws IOException
        {
            writer.value(f);
        }
    }


    class LongAdapter extends TypeAdapter
    {
        @Override
        public Object read(JsonReader reader) throws IOException {
            return readLong(reader);
        }

        @Override
        public void write(JsonWriter writer, Object obj) throws IOException {
            this.writeLong(writer, (Long)obj);
        }

        public Long readLong(JsonReader reader) throws IOException
        {
            // Defaults to 0L for null; nextLong accepts quoted numbers but throws for a fraction
            // such as 2.5.
            Long ll=0l;
            if(reader.peek() == JsonToken.NULL)
                reader.nextNull();
            else
                ll = reader.nextLong();
            return ll;
        }
        public void writeLong(JsonWriter writer, Long ll) throws IOException
        {
            writer.value(ll);
        }
    }

}
