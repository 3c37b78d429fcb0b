/*
 * Stand-in for the hardening tool and its online service, which can't be had here. It contacts no
 * server and hardens nothing: it writes the input APK, unchanged, where the command names the
 * output and prints the lines that the library reads. make-workspace builds it into the jars that
 * CustomFilePathUtil names.
 *
 * Private form: -t apk -u <service> -r <user> -w <password> -k <input> -s <strategy> -d <dir> -n <name>
 *   writes <dir>/<name>.apk
 * Public (UAT) form: <account> <input> <output> <options> <code>
 */
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

public class HardeningTool {

    public static void main(String[] args) throws Exception {
        if (args.length > 0 && args[0].startsWith("-")) {
            Map<String, String> options = new HashMap<>();
            for (int i = 0; i + 1 < args.length; i += 2) {
                options.put(args[i], args[i + 1]);
            }
            System.out.println("开始上传 " + options.get("-k") + " to " + options.get("-u"));
            System.out.println("上传文件 " + options.get("-k"));
            System.out.println("开始提交加固 " + options.get("-s"));
            copy(options.get("-k"), Paths.get(options.get("-d"), options.get("-n") + ".apk"));
            System.out.println("加固包下载成功");
        } else if (args.length >= 3) {
            copy(args[1], Paths.get(args[2]));
            System.out.println("enc success");
        } else {
            System.err.println("usage: see the top of HardeningTool.java");
            System.exit(1);
        }
    }

    private static void copy(String input, Path output) throws Exception {
        Files.createDirectories(output.toAbsolutePath().getParent());
        Files.copy(Paths.get(input), output, StandardCopyOption.REPLACE_EXISTING);
    }
}
