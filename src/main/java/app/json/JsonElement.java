/*
 * Empty abstract root type; JsonPrimitive and JsonNull descend from it.
 */
package app.json;

public abstract class JsonElement {
}
