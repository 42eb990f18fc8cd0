// Stand-in for the route type (under its shipped short name) that okhttp3.b's callback receives; okhttp 3.x has it under another name. No member of it is used.
package okhttp3;

public final class r {
}
