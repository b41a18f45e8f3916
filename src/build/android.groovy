// Runs at Maven's initialize phase (gmavenplus). Maven puts no AAR on a class path, so each
// resolved AAR is unpacked once under target/aars and its classes.jar stands in for it. Then aapt
// makes R for the app, com.lantara.android.shared and every library package, and the resources
// apk that Robolectric reads (src/test/resources/com/android/tools/test_config.properties).
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

def base = project.basedir
def target = new File(project.build.directory)
def genR = new File(target, 'generated-sources/r')
def handler = new DefaultArtifactHandler('aar')
handler.addedToClasspath = true
def resDirs = [new File(base, 'src/main/res')]
def packages = ['com.lantara.android.shared'] as LinkedHashSet

project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(target, "aars/${a.groupId}-${a.artifactId}-${a.version}")
    if (!dir.exists()) {
        new ZipFile(a.file).withCloseable { zip ->
            zip.entries().each { e ->
                def f = new File(dir, e.name)
                if (e.directory) { f.mkdirs() } else { f.parentFile.mkdirs(); f.bytes = zip.getInputStream(e).bytes }
            }
        }
        // aapt of API 29 rejects some AndroidX resources as shipped: rewrite them in the copy.
        if (new File(dir, 'res').exists()) new File(dir, 'res').eachFileRecurse { f ->
            if (!f.name.endsWith('.xml')) return
            def text = f.getText('UTF-8')
            def fixed = text.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item name="$1" type="id"/>')
                    .replaceAll(/(<attr name="android:[^"]+")\s+format="[^"]*"/, '$1')
                    .replaceAll(/<attr format="[^"]*"\s+(name="android:[^"]+")/, '<attr $1')
            if (f.parentFile.name.startsWith('layout')) fixed = fixed.replace('"@id/', '"@+id/')
            if (fixed != text) f.setText(fixed, 'UTF-8')
        }
    }
    def jar = new File(dir, 'classes.jar')
    if (jar.exists()) {
        a.file = jar
        a.artifactHandler = handler
    }
    if (new File(dir, 'res').exists()) {
        resDirs << new File(dir, 'res')
        def manifest = new File(dir, 'AndroidManifest.xml')
        def m = manifest.exists() ? (manifest.text =~ /package="([^"]+)"/) : null
        if (m) packages << m[0][1]
    }
}

genR.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', new File(base, 'src/main/AndroidManifest.xml').path,
           '-I', '/usr/share/android-framework-res/framework-res.apk',
           '-J', genR.path, '-F', new File(target, 'resources.ap_').path,
           '--min-sdk-version', '21', '--target-sdk-version', '34',
           '--extra-packages', packages.join(':')]
resDirs.each { cmd += ['-S', it.path] }
def proc = cmd.execute()
def err = new StringBuilder()
proc.consumeProcessOutput(System.out, err)
if (proc.waitFor() != 0) throw new IllegalStateException("aapt failed:\n" + err)

project.addCompileSourceRoot(genR.path)
project.addCompileSourceRoot(new File(base, 'stubs/java').path)
project.addTestCompileSourceRoot(new File(base, 'stubs/server').path)
