package json.reader

typealias JsonReader = com.google.gson.stream.JsonReader

typealias JsonToken = com.google.gson.stream.JsonToken
