/*
 * Stand-in for the Sinch SDK's shaded Gson exception (com.sinch.gson.JsonIOException), which no
 * registry serves. The app only names it in catch clauses; nothing here throws it.
 */
package com.sinch.gson;

public class JsonIOException extends RuntimeException {
}
